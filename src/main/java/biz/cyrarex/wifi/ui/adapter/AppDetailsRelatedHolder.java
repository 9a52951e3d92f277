/*
 * Holds the icon, name and rating views of a related-app row, filled by xUtils injection, and
 * copies one RecommendEntity into them.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.RecommendEntity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.utils.ImageUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

class AppDetailsRelatedHolder {
	@ViewInject(R.id.ivApplicationDetailsIvLabelRelatedAppIcon)
	// tem2应用图标
	public ImageView ivRelated;
	@ViewInject(R.id.tvApplicationDetailsTvLabelRelatedAppName)
	// tem2应用标题
	public TextView tvRelated;

	@ViewInject(R.id.rtbAppGrade)
	public RatingBar rtbAppGrade;

	public void fillData(RecommendEntity bean, Context context, int position,
			boolean isLoaingImag) {
		// When image loading is off, the URL is ignored and a default icon is set so a recycled
		// row does not keep its old image.
		if (isLoaingImag) {
			BitmapHelp.getImageLoaderUtils().display(ivRelated,
					bean.getImgUrl(), R.drawable.projects_bg);
		} else {
			ImageUtils.setDefaultAppIcon(ivRelated);
		}

		// Dividing by 1.0f forces float division, so a star value of 4 gives a rating of 4.0f.
		rtbAppGrade.setRating(bean.getStar() / 1.0f);
		tvRelated.setText(bean.getAppName());
	}

}
