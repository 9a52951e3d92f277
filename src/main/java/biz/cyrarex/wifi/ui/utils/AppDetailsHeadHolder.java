/*
 * Fills the header of an app details screen from an AppResourceBean and drives its download
 * button. init stores the activity and picks which bean to show through setBean, then writes the
 * text, icon, security labels and button state from that bean. When the app is already
 * downloading, the holder is registered as an observer through RequestCallBackFactory, and later
 * update calls repaint the button text via refresh; removeObserver undoes that registration. The
 * icon listener calls back into bitmapToDrawble and centerSquareScaleBitmap to paint a blurred
 * copy of the icon behind the header.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.ObserverManager;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.commons.lang3.StringUtils;

public class AppDetailsHeadHolder extends BaseHolder implements View.OnClickListener,
		Observer {
	/**
	 * Package-private rather than private because AnimateFirstDisplayListener sets this layout's
	 * background to the blurred icon.
	 */
	@ViewInject(R.id.app_details_llyt_top)
	LinearLayout llyt_top;
	
	@ViewInject(R.id.app_details_iv_icon)
	private ImageView ivIcon;
	@ViewInject(R.id.app_details_txt_name)
	private TextView txtName;
	@ViewInject(R.id.app_details_txt_version)
	private TextView txtVersion;
	@ViewInject(R.id.app_details_txt_category)
	private TextView txtCategory;
	@ViewInject(R.id.app_details_txt_download_count)
	private TextView txtDownloadCount;
	@ViewInject(R.id.txt_file_size)
	private TextView txtFileSize;
	@ViewInject(R.id.app_details_txt_language)
	private TextView txtLanguage;
	@ViewInject(R.id.app_details_rtb_grade)
	private RatingBar rtbAppGrade;
	@ViewInject(R.id.app_details_tv_security_one)
	private TextView tvSecurityOne;
	@ViewInject(R.id.app_details_tv_security_two)
	private TextView tvSecurityTwo;
	@ViewInject(R.id.app_details_tv_security_three)
	private TextView tvSecurityThree;
	@ViewInject(R.id.app_details_probtn_download)
	public ProgressButton probtnAppDownload;
	
	private Activity activity;
	/**
	 * Built with this holder so the listener can reach llyt_top and the bitmap helpers; those
	 * helpers need activity, which init sets before any load starts.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(this);
	/**
	 * The bean every show method reads; it is set only through setBean, so it may be the download
	 * list's copy rather than the bean passed to init.
	 */
	private AppResourceBean bean;
	/**
	 * Non-null only when setBean found the app downloading; removeObserver checks it before
	 * unregistering.
	 */
	private DownloadRequestCallBack callBack;

	/**
	 * 设置显示的bean
	 * 
	 * @param bean
	 */
	private void setBean(AppResourceBean bean) {
		// A non-null result means the app is in the download list; that copy carries live progress
		// and state, so it replaces the passed bean. Its button percentage is progress * 100 /
		// size, e.g. 512 of 2048 bytes gives 25.
		AppResourceBean tempBean = AppDownloadUtils.getInstance().appIsDownloading(bean);
		if (tempBean != null) {// 当前正在下载的应用
			// 使用下载列表中的bean
			this.bean = tempBean;
			// holder中没有的属性，手动添加进去
			this.bean.setSecurity(bean.getSecurity());
			this.bean.setName(bean.getName());
			this.bean.setLanguage(bean.getLanguage());

			// 这里刷新主要是为了获取到holder中没有的应用下载数据
			probtnAppDownload.setProgress(
					(int) (this.bean.getProgress() * 100.0F / this.bean.getSize()),
					this.bean.getAppName());
			// 显示下载进度（带有百分值）
			ProgressButtonUtils.setDowloadManageText(probtnAppDownload, this.bean, false);
			// 如果holder正在下载中，就添加进tmpMap中
			if (MyApplication.tmpMap.get(this.bean.getAppPackage()
					+ getClass().getName()) == null) {
				// The tmpMap key is the package name plus this class name, so a second init for
				// the same downloading app finds the entry and does not save again.
				saveHolder(this.bean);
			}
			
			//刷新下载获得最新的下载进度
			callBack = RequestCallBackFactory.getCallBackInstance(this.bean, this);
		} else {// 当前不在下载列表中
			// Not downloading: the passed bean is shown as is, and any tmpMap entry left for this
			// package and holder class is removed.
			this.bean = bean;
			// 移除当前holder的所有监听
			if (MyApplication.tmpMap.get(this.bean.getAppPackage()
					+ getClass().getName()) != null) {
				removeHolder(this.bean);
			}
		}
	}
	
	public Drawable bitmapToDrawble(Bitmap bitmap) {
		// Uses the activity's resources, so init must have set activity before this is called.
		return new BitmapDrawable(this.activity.getResources(), bitmap);
	}

	public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		// Null input or a non-positive edge yields null.
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		// Crops only when both sides exceed edgeLength; e.g. a 120x200 icon with edge 80 gives the
		// 80x80 square at (20, 60), while a 64x200 icon is returned unchanged.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			int longerEdge = Math.max(widthOrg, heightOrg) * edgeLength / Math.min(widthOrg, heightOrg);
			// 从图中截取正中间的正方形部分。
			int xTopLeft = (widthOrg - edgeLength) / 2;
			int yTopLeft = (heightOrg - edgeLength) / 2;
			// If cropping throws, null is returned instead of the original bitmap.
			try {
				bitmap = Bitmap.createBitmap(bitmap, xTopLeft,
						yTopLeft, edgeLength, edgeLength);
			} catch (Exception e) {
				return null;
			}
		}
		return bitmap;
	}


	/**
	 * 显示安全
	 * 
	 * @param tv
	 * @param charSequence
	 * @param idDrawable
	 */
	private void setSafety(TextView tv, String charSequence, int idDrawable) {
		tv.setText(charSequence);
		Drawable drawable = ValuesConfig.getDrawableConfig(idDrawable);

		// Compound drawables need explicit bounds to be drawn; here they are 24 by 28 pixels at
		// the origin.
		drawable.setBounds(0, 0, 24, 28);
		tv.setCompoundDrawables(drawable, null, null, null);
		// Views are only ever made visible here, so a label missing from the security string keeps
		// the visibility the layout gave it.
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示图片
	 */
	private void showImage() {
		// When this check is false, the default icon is shown and no load starts, so the listener
		// never runs and the header background stays as it was.
		boolean isNetActive = HttpRequestUtils.requestHttpImage();
		if (isNetActive) {
			// With an empty URL nothing is set, leaving the icon view as it was.
			if(!StringUtils.isEmpty(bean.getImgUrl())){
				BitmapHelp.getImageLoaderUtils().displayCallBack(ivIcon, bean.getImgUrl(),
						R.drawable.app_default_icon, animateFirstListener);
			} 
		} else {
			ImageUtils.setDefaultAppIcon(ivIcon);
		}
	}

	/**
	 * 显示加载条或下载文件大小的状态
	 */
	private void showProgressState(Activity activity) {
		/* 判断当前应用安装与否，没安装才显示 */
		if (PackageManagerImpl.getInstance().getPackageInfoByPackage2(
				bean.getAppPackage()) == null) {
			// 未安装
			// 判断是否是下载状态
			AppResourceBean tempBean = AppDownloadImpl.getInstance().getAppDownloading(bean);

			// Running or paused downloads are restyled by appDownloadState; an installed app never
			// reaches this branch, so its button keeps its previous look.
			if (tempBean != null) {// 正在下载或下载暂停
				// 判断是暂停还是正在下载
				AppDownloadUtils.getInstance().appDownloadState(tempBean, activity);

			} else {// 不存在下载列表中
				// 判断已下载
				if (AppDownloadUtils.getInstance().appDownloaded(bean.getAppPackage())) {
					// 全覆盖显示完成背景
					probtnAppDownload.setProgress(0L, bean.getName());
					// Downloaded but not installed: the button offers install in the default
					// style.
					ProgressButtonUtils.setStyle(probtnAppDownload,
							ValuesConfig.getStringConfig(R.string.install),
							R.drawable.progress_button_default_style,
							R.color.progress_btn_txt_background, bean.getAppName());
				} else {// 没有下载
					// Progress is reset only when the bean has no state; the label then shows the
					// file size.
					if (bean.getState() == null) {
						probtnAppDownload.setProgress(0L, bean.getName());
					}
					// 显示下载大小
					ProgressButtonUtils
							.setStyle(probtnAppDownload,
									"下载(" + SizeUtils.getFileSize(bean.getSize()) + ")",
									R.drawable.progress_button_install_style,
									R.color.progress_btn_txt_background_install, bean.getAppName());
				}
			}
		}
	}

	/**
	 * 显示安全中心
	 */
	private void showSafety() {
		// Security is a comma-separated list; each trimmed token matching one of the three known
		// labels fills its own TextView, and other tokens are ignored, e.g. "官方版, 无广告" fills the
		// first and third views.
		String safe = bean.getSecurity();
		String[] strArray = safe.split(",");
		int i = 0;
		for (i = 0; i < strArray.length; i++) {
			if(StringUtils.equals(strArray[i].trim(), "官方版")){				
			setSafety(tvSecurityOne, strArray[i].trim(),
					R.drawable.app_detail_security_official);			
			}else if(StringUtils.equals(strArray[i].trim(), "无病毒")){
			setSafety(tvSecurityTwo, strArray[i].trim(),
					R.drawable.app_detail_security_no_virus);			
			}else if(StringUtils.equals(strArray[i].trim(), "无广告")){
			setSafety(tvSecurityThree, strArray[i].trim(),
					R.drawable.app_detail_security_no_ad);			
			}
		}
	}

	/**
	 * Show text.
	 */
	private void showText() {
		// The name is set only when present; the other fields always show their label, with the
		// value appended when it is not empty.
		if (!StringUtils.isEmpty(bean.getAppName())) {
			txtName.setText(bean.getAppName());
		}
		if (!StringUtils.isEmpty(bean.getPackageVersion())) {
			txtVersion.setText(MyApplication.appContext.getString(R.string.app_details_version_label)
					+ bean.getPackageVersion());
		} else {
			txtVersion.setText(MyApplication.appContext.getString(R.string.app_details_version_label));
		}
		if (!StringUtils.isEmpty(bean.getDownloadCount())) {
			txtDownloadCount.setText(MyApplication.appContext
					.getString(R.string.app_details_download_label)
					+ bean.getDownloadCount());
		} else {
			txtDownloadCount.setText(MyApplication.appContext
					.getString(R.string.app_details_download_label));
		}
		if (!StringUtils.isEmpty(bean.getName())) {
			txtCategory.setText(MyApplication.appContext.getString(R.string.app_details_category_label)
					+ bean.getName());
		} else {
			txtCategory.setText(MyApplication.appContext.getString(R.string.app_details_category_label));
		}
		if (!StringUtils.isEmpty(bean.getLanguage())) {
			txtLanguage.setText(MyApplication.appContext.getString(R.string.app_details_language_label)
					+ bean.getLanguage());
		} else {
			txtLanguage.setText(MyApplication.appContext.getString(R.string.app_details_language_label));
		}

		txtFileSize.setText(MyApplication.appContext.getString(R.string.app_details_size_label)
				+ SizeUtils.getFileSize(bean.getSize()));

		rtbAppGrade.setRating((float) bean.getStar() / 1);
	}

	/**
	 * 初始化holder
	 * 
	 * @param bean
	 *            bean
	 * @param activity
	 *            activity
	 */
	public void init(AppResourceBean bean,Activity activity) {
		// activity goes first because the image listener and onClick use it, and setBean comes
		// next because every show method reads this.bean.
		this.activity = activity;
		setBean(bean);
		showText();
		showImage();
		showSafety();
		showProgressState(activity);
		probtnAppDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A true result means the prepare step handled the click itself, so no new download is
		// added.
		if (AppDownloadUtils.getInstance().OnclickProBtnPrepare(this,
				probtnAppDownload, bean, this.activity)) {
			return;
		}
		try {
			// A URL without "http" gets SAVEPATH prefixed, and the changed URL is written back
			// into the bean.
			if (!bean.getFileUrl().contains("http")) {
				bean.setFileUrl(ConstantValue.SAVEPATH + bean.getFileUrl());
			}
			//如果包含secure_key且不包含userip，追加下载参数
			if(bean.getFileUrl().contains("secure_key") && !bean.getFileUrl().contains("userip")){
				bean.setFileUrl(bean.getFileUrl()+DownloadParamUtils.getInstance().getParam());
			}
			AppDownloadUtils.getInstance().addNewDownload(this, this.activity, bean,
					probtnAppDownload);
			// Counts one download event for each click that reaches this point.
			StatService.onEvent(activity, "app_details_download_count", bean.getAppName(), 1);
		} catch (DbException e) {
			// A DbException is printed and logged, not rethrown.
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
	}

    @Override
    void refresh(long prosize, long maxsize, boolean isdownloading, String filepath) {
		// Ignores the numbers passed in and rebuilds the text from bean, passing true where
		// setBean passes false.
		ProgressButtonUtils.setDowloadManageText(probtnAppDownload, bean, true);
    }
	
	@Override
	public void update() {		
	}

	@Override
	public void update(long prosize, long maxsize, boolean isdownloading, String filepath) {
		LogUtils.d("Observer receiver" + this.getClass().getName());
		// Observer progress callbacks land here and are forwarded to refresh.
		refresh(prosize, maxsize, isdownloading, filepath);
	}
	
	public void removeObserver(){
		// callBack stays null when the app was not downloading at setBean time, so nothing was
		// registered.
		if (callBack!=null) {
			ObserverManager.RemoveObservers(callBack, this);
		}
	}
}
