/*
 * Binds a list of app resources to popup rows, each with a category header, icon, shortened name,
 * remark, size, install-state label and a checkbox. Every row starts checked, and the adapter only
 * remembers the beans the user has unchecked, in an identity set. It rebuilds the checked count
 * from that set on each getView. When a checkbox changes, the listener updates that set and the
 * bean's own flag, then posts two messages to the handler given at construction: ADD_SIZE or
 * DELETE_SIZE carrying the row position, followed by CHECKED_CHANGE carrying the new count. The
 * image-setting flag is read once from the database in the constructor.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.ui.utils.AsyncLoadImageUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/***
 * 弹出框列表的Adapter
 */
public class PupupGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Running count of checked rows. Every getView recounts it from the rows the user has not
	 * unchecked.
	 */
	int checkedCount = 0;
	/**
	 * Membership is by reference, not equals, so two equal but distinct beans are tracked
	 * separately. An empty set means every row counts as checked.
	 */
	private final Set<AppResourceBean> uncheckedBeans = Collections
			.newSetFromMap(new IdentityHashMap<AppResourceBean, Boolean>());
	private List<AppResourceBean> Downloadlist;
	private Handler handler;
	protected static final int CHECKED_CHANGE = 0x02;
	protected static final int ADD_SIZE = 0x03;
	protected static final int DELETE_SIZE = 0x04;
	private PackageManagerImpl manager;
	/**
	 * True only when the stored SettingInfo reports the string "true" for getIsNotImage. With no
	 * settings row, or when the query throws, it stays false.
	 */
	private boolean isLoaingImag;

	public PupupGridViewAdapter(Handler handler, List<AppResourceBean> list,
			Context context) {
		Downloadlist = list;
		this.context = context;
		initSettingInfo(context);
		manager = PackageManagerImpl.getInstance();
		this.handler = handler;
	}

	/**
	 * Reads only the first SettingInfo row. A DbException is printed and otherwise ignored, which
	 * leaves the flag at its default of false.
	 */
	private void initSettingInfo(Context context) {
		try {
			DbUtils db = DbUtils.create(context);
			SettingInfo info = db.findFirst(SettingInfo.class);
			if (info != null) {
				isLoaingImag = "true".equals(info.getIsNotImage());
			} else {
				isLoaingImag = false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the bean's file URL into the view, using the same drawable as both the loading and the
	 * failure placeholder. Both callbacks cast the target back to ImageView, so only an ImageView
	 * may be passed.
	 */
	private void loadImage(final AppResourceBean bean, ImageView imageButton) {
		AsyncLoadImageUtils.load(context, bean.getFileUrl(),
				R.drawable.app_item_subscript, R.drawable.app_item_subscript,
				isLoaingImag, imageButton,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadFailed(View view, String arg1,
							Drawable drawable) {
						((ImageView) view).setImageDrawable(drawable);

					}

					@Override
					public void onLoadCompleted(View view, String arg1,
							Bitmap bitmap, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						((ImageView) view).setImageBitmap(bitmap);
					}
				});
	}

	@Override
	public int getCount() {
		return Downloadlist.size();
	}

	@Override
	public Object getItem(int i) {
		return Downloadlist.get(i);
	}

	@Override
	public long getItemId(int id) {
		return id;

	}

	/**
	 * The handler from the constructor receives code in what and the position or count in obj. A
	 * null handler would throw here.
	 */
	final void sendMessage(int code, Object obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = code;
		handler.sendMessage(msg);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View rootview = LayoutInflater.from(context).inflate(
				R.layout.item_gride, null);
		// Rows are checked unless the user unchecked them, so the count is rebuilt on each bind.
		checkedCount = 0;
		// Example: five beans with two of them in the unchecked set give a count of three.
		for (AppResourceBean b : Downloadlist) {
			if (!uncheckedBeans.contains(b)) {
				checkedCount++;
			}
		}
		View v = LayoutInflater.from(context).inflate(
				R.layout.pupugridviewapdapteritem, null);
		TextView fitstLetter = (TextView) v
				.findViewById(R.id.tv_showfirstletter);
		final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
		final AppResourceBean bean = Downloadlist.get(i);
		// A header is shown for the first row and wherever the category differs from the previous
		// row, so categories A, A, B show A, blank, B. The list must be grouped by category for
		// each group to get a single header.
		if (i == 0) {
			fitstLetter.setText(bean.getCategoryName());
		} else {
			AppResourceBean bean2 = Downloadlist.get(i - 1);
			if (bean2.getCategoryName().equals(bean.getCategoryName())) {
				fitstLetter.setText("");
			} else {
				fitstLetter.setText(bean.getCategoryName());
			}
		}

		ImageView imageButton = (ImageView) v
				.findViewById(R.id.popup_item_image);

		BitmapHelp
				.getImageLoaderUtils()
				.display(imageButton, bean.getImgUrl(),
						R.drawable.ic_loading_img_default, 0);

		TextView textView = (TextView) v.findViewById(R.id.tv_gamename);
		// Names over five characters are cut to five plus an ellipsis, so a seven-letter name
		// keeps only its first five letters.
		if (bean.getAppName().length() > 5) {
			textView.setText(bean.getAppName().substring(0, 5) + "…");
		} else {
			textView.setText(bean.getAppName());
		}
		TextView tv_gamedesc = (TextView) v.findViewById(R.id.tv_gamedesc);
		tv_gamedesc.setText(bean.getRemark() + "…");
		TextView short_sizes = (TextView) v.findViewById(R.id.tv_show_gamesize);
		TextView tvstate = (TextView) v.findViewById(R.id.tv_state);
		// States 1, 2 and 3 get the not-installed, needs-upgrade and installed labels. Any other
		// value falls through to the download label.
		int appState = manager.getAppState(context, bean.getAppPackage(),
				bean.getPackageVersionCode());
		switch (appState) {
		case 1:
			tvstate.setText("未安装");
			break;
		case 2:
			tvstate.setText("需升级");
			break;
		case 3:
			tvstate.setText("已安装");
			break;
		default:
			tvstate.setText("下载");
			break;
		}
		short_sizes.setText(SizeUtils.getFileSize(bean.getSize()));
		// The row's state is set before the listener is attached, so this initial state sends no
		// message.
		boolean checked = !uncheckedBeans.contains(bean);
		checkBox.setChecked(checked);
		// The bean's flag is synced to the adapter's record on every bind, so code reading isCheck
		// sees the same state as the checkbox.
		bean.setIsCheck(checked);
		checkBox.setBackgroundResource(checked ? R.drawable.image_check_bg
				: R.drawable.image_uncheck_bg);
		setCheckListener(checkBox, bean, i);
		return v;
	}

	private void setCheckListener(final CheckBox checkBox,
			final AppResourceBean bean, final int itemPostion) {
		// Both branches keep uncheckedBeans, the bean flag, the background and checkedCount in
		// step. For example, with three rows checked, unchecking one sends DELETE_SIZE with the
		// position, then CHECKED_CHANGE with 2. The size message always goes before the count
		// message.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bean.setIsCheck(true);
					uncheckedBeans.remove(bean);
					checkBox.setBackgroundResource(R.drawable.image_check_bg);
					checkedCount++;
					sendMessage(ADD_SIZE, itemPostion);
				} else {
					bean.setIsCheck(false);
					uncheckedBeans.add(bean);
					checkBox.setBackgroundResource(R.drawable.image_uncheck_bg);
					checkedCount--;
					sendMessage(DELETE_SIZE, itemPostion);
				}
				sendMessage(CHECKED_CHANGE, checkedCount);
			}
		});
	}

}
