/*
 * Binds a banner entry to a column row. The title is always set, and the logo is loaded only when
 * the entry has an image URL and loading is enabled; otherwise the logo is hidden.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BannerEntity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class BannerColumnHolder{
	
	@ViewInject(R.id.ivLogo)
	private ImageView ivLogo;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.llytLayout)
	private RelativeLayout llytLayout;
	@ViewInject(R.id.v_ll)
	private View v_ll;

	@SuppressWarnings("deprecation")
	private void setColor(Drawable drawableConfig) {
		llytLayout.setBackgroundDrawable(drawableConfig);
	}

	public void init(BannerEntity bean, Context context,boolean isLoadImage) {
		if(StringUtils.isEmpty(bean.getImageUrl())){
			ivLogo.setVisibility(View.GONE);
		} else {
			if(isLoadImage){
				BitmapHelp.getImageLoaderUtils().display(ivLogo,bean.getImageUrl(), R.drawable.appdefaulticon,100);
			}else{
				ivLogo.setVisibility(View.GONE);
			}
		}
		tvTitle.setText(bean.getName());
	}

	public void setBackgroundColor(int style) {
		// Only style 2 changes anything, hiding v_ll; every other value leaves the row as it is.
		switch (style) {
		case 2:
			v_ll.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
