/*
 * Fills the header of a subject page from a BoutiqueSubjectBean: title, creation date, two images,
 * the description prefixed with a nickname, and the view count. fillData writes only the views
 * whose source value is present, so stale text from an earlier fill stays where the new bean has
 * no value. When images are requested, the head logo goes through AnimateFirstDisplayListener.
 * That listener fades an image in only the first time its URI loads in the process, and always
 * redraws it with rounded corners. CustomBitmapLoadCallBack is a separate rounded-corner callback
 * for the xUtils bitmap loader and is not used by fillData.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.apache.commons.lang3.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BoutiqueSubjectHeadHolder {
    @ViewInject(R.id.llyt_boutique_title)
    public RelativeLayout rllyTopTypeTitle;

    @ViewInject(R.id.rll_boutique_head)
    public RelativeLayout rrlyTopHead;

    @ViewInject(R.id.iv_boutique_head_logo)
    public ImageView ivHeadLogo;

    @ViewInject(R.id.iv_boutique_topsubject_logo)
    public ImageView ivTopSubjectLogo;

    @ViewInject(R.id.tv_boutique_head_title)
    public TextView tvTopTitle;

    @ViewInject(R.id.tv_boutique_head_desc)
    public TextView tvTopDesc;

    @ViewInject(R.id.tv_boutique_head_browse_count)
    public TextView tvTopBrowseCount;

    @ViewInject(R.id.tv_boutique_head_create_time)
    public TextView tvTopCreateTime;


    /**
     * One listener instance per holder; the record of which URIs were already shown is static in
     * the listener class, so it is shared by every holder.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * 填充专题头部数据
     */
    public void fillData(BoutiqueSubjectBean bean,Activity a,boolean isLoadPic){

        // A bean without a name is treated as empty and leaves every view as it was.
        if(bean==null || bean.getName()==null)
            return;

        tvTopTitle.setText(bean.getName());
        Log.e("bean.getName()",bean.getName());

        if(!StringUtils.isEmpty(bean.getCreateTime())){
            // Keeps the first 10 characters, e.g. "2015-03-01 12:30:00" shows as "2015-03-01". The
            // value must hold at least 10 characters, because substring throws otherwise.
            tvTopCreateTime.setText(bean.getCreateTime().substring(0, 10));
            Log.e("bean.getCreateTime()",bean.getCreateTime().substring(0, 10));
        }

        //若重绘标志为true，则进行设置图片的动画效果，没有动画效果的图片会一片一片的加载显示并不好看
        if(isLoadPic){
            // The head logo is requested only when its URL is non-empty, and it goes through the
            // fade-in and rounded-corner listener.
            if (!StringUtils.isEmpty(bean.getImageUrl())) {
                BitmapHelp.getImageLoaderUtils().displayCallBack(ivHeadLogo, bean.getImageUrl(), R.drawable.app_default_icon, animateFirstListener);
            }
            // The subject logo is requested even when its URL is empty, with the advancement
            // drawable as the placeholder.
            BitmapHelp.getImageLoaderUtils().display(ivTopSubjectLogo, bean.getUrl(),R.drawable.advancement);
        }
        else{
            // Without image loading, the head logo is only made visible and the subject logo gets
            // the default banner icon.
            VisibilityUtils.setVisible(ivHeadLogo);
            ImageUtils.setDefaultBannerIcon(ivTopSubjectLogo);
        }

        // Only a null nickname falls back to "小编"; an empty nickname gives ":description".
        String nickname =bean.getNickname()==null?"小编":bean.getNickname();
        if (!StringUtils.isEmpty(bean.getDescription()))
            tvTopDesc.setText(nickname + ":" + bean.getDescription());

        if (!StringUtils.isEmpty(bean.getViewCount())) {
            tvTopBrowseCount.setText(bean.getViewCount());
        }

    }

    /**
     * Universal Image Loader listener that fades each URI in once per process and redraws every
     * successful load with 15-pixel-radius rounded corners.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {


        /**
         * Synchronized because image loads can complete on different callbacks. It is never
         * cleared, so it grows by one entry per distinct URI shown.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains and add are separate calls, so two completions of one URI at the same
                // moment could both fade in; the only effect is an extra animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }

                // Replaces the bitmap set by the loader with a rounded copy, on every load, not
                // just the first.
                imageView.setImageBitmap(RoundCornerImageView.toRoundCorner(loadedImage, 15.0F));
            }
        }
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its
     * BoutiqueSubjectHeadHolder.
     */
    public class CustomBitmapLoadCallBack extends BitmapLoadCallBack<ImageView>{

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		LoggerUtils.info("image onLoadCompleted ------------");
		container.setImageBitmap(RoundCornerImageView.toRoundCorner(bitmap, 15.0F));
	}

	@Override
	public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
		// A failed load shows the banner default image instead of the drawable passed in.
		container.setImageResource(R.drawable.banner_default);
	}
	
	@Override
	public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
			long total, long current) {
		// Logs the percentage with integer division, e.g. current 50 of total 200 gives 25.
		LoggerUtils.info("image onLoading ------------"+(int)(100*current/total));
	}

    }

}
