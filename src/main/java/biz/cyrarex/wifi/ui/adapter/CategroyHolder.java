/*
 * Holds a category row's views, injected by xUtils, and fills them from a CategroyBean. It sets
 * the icon and name, and spreads up to six comma-separated type labels over two lines of three.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CategroyBean;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.ListUtils;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class CategroyHolder {
	@ViewInject(R.id.lv_item_categroy_ll_top_empty)
	LinearLayout llytTopEmpty;
	@ViewInject(R.id.lv_item_categroy_iv_logo)
	private ImageView ivLogo;
	@ViewInject(R.id.lv_item_categroy_tv_name)
	private TextView tvName;
	@ViewInject(R.id.lv_item_categroy_tv_label_categroy_one)
	private TextView tvLabelCategroyOne;
	@ViewInject(R.id.lv_item_categroy_tv_label_categroy_two)
	private TextView tvLabelCategroyTwo;

	@ViewInject(R.id.lv_item_categroy_ll_bottom_empty)
	LinearLayout llytBottonEmpty;

	public void init(Context context, CategroyBean data, boolean isLoaingImag) {
		if (isLoaingImag) {
			// With image loading on, an empty icon URL skips display entirely, so a recycled row
			// keeps the image it last showed.
			if (!StringUtils.isEmpty(data.getIconUrl())) {
				BitmapHelp.getImageLoaderUtils().display(ivLogo,
						data.getIconUrl(), R.drawable.projects_bg);
			}

		} else {
			ImageUtils.setDefaultAppIcon(ivLogo);
		}
		tvName.setText(data.getName());

		// The labels are split on commas: "a,b,c,d" puts "   a   b   c" on the first line and "
		// d" on the second, and any label after the sixth is dropped.
		List<String> labelList = Arrays.asList(data.getTypeDesc().split(","));
		LogUtils.d("99999999999999999===" + data.getTypeDesc());
		StringBuffer categroyOne = new StringBuffer("");
		StringBuffer categroyTwo = new StringBuffer("");
		if (!ListUtils.isEmpty(labelList)) {
			for (int i = 0; i < labelList.size(); i++) {
				if (i < 3) {
					categroyOne.append("   " + labelList.get(i));
				} else if (i >= 3 && i < 6) {
					categroyTwo.append("   " + labelList.get(i));
				}

			}
		}
		// Both lines are set on every bind, even when empty, so recycled rows lose the labels of
		// earlier categories.
		tvLabelCategroyOne.setText(categroyOne);
		tvLabelCategroyTwo.setText(categroyTwo);

	}

}
