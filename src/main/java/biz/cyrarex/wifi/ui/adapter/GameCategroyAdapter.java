/*
 * Shows game categories as list rows and opens a category's details screen when a row is tapped.
 * The constructor captures the item list and, once, whether remote images should load. getView
 * reuses each row view with a CategroyHolder whose fields are injected from the layout, then binds
 * the category's icon, name and up to six labels. The first two rows show a top spacer and the
 * last row shows a bottom spacer.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CategroyBean;
import biz.cyrarex.wifi.ui.activity.GameCategoryDetailsActivity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.ListUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GameCategroyAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;
	Context context;
	List<CategroyBean> list;

	public GameCategroyAdapter(Activity context, List<CategroyBean> list) {
		this.list = list;
		this.context = context;
		mLayoutInflater = context.getLayoutInflater();
		// Read only at construction, so a later change to the image-loading setting is not seen by
		// this adapter.
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, and the list view then never calls getView.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		CategroyHolder holder;
		if (view == null) {
			holder = new CategroyHolder();
			view = mLayoutInflater.inflate(R.layout.cell_sub_categroy, null);
			view.setTag(holder);
		} else {
			holder = (CategroyHolder) view.getTag();
		}

		// Injection runs on every call, for new and recycled views alike, so the holder fields
		// always point at this row's child views.
		ViewUtils.inject(holder, view);
		holder.init(context, list.get(i), isLoaingImag);

		// A new listener replaces the old one on each bind, so a recycled row opens the category
		// for its current position i.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, GameCategoryDetailsActivity.class);
				it.putExtra("name", list.get(i).getName());
				it.putExtra("id", list.get(i).getId());
				context.startActivity(it);
				// The cast holds because the constructor only accepts an Activity.
				BaseAnimation.translateBetweenActivity((Activity) context);

			}
		});
		// Positions 0 and 1 get the top spacer and every later row hides it, so a recycled top row
		// does not bring its spacer further down.
		if (i <= 1) {
			VisibilityUtils.setVisible(holder.llytTopEmpty);
		} else {
			VisibilityUtils.setGone(holder.llytTopEmpty);
		}

		// Only the last row shows the bottom spacer; with a single item, row 0 shows both spacers.
		if (i == list.size() - 1) {
			VisibilityUtils.setVisible(holder.llytBottonEmpty);
		} else {
			VisibilityUtils.setGone(holder.llytBottonEmpty);
		}

		return view;
	}

	static class CategroyHolder {

		@ViewInject(R.id.llyt_top_empty)
		LinearLayout llytTopEmpty;

		@ViewInject(R.id.iv_logo)
		private ImageView ivLogo;

		@ViewInject(R.id.tv_name)
		private TextView tvName;

		@ViewInject(R.id.tv_label_categroy_1)
		private TextView tvLabelCategroyOne;

		@ViewInject(R.id.tv_label_categroy_2)
		private TextView tvLabelCategroyTwo;

		@ViewInject(R.id.llyt_botton_empty)
		LinearLayout llytBottonEmpty;

		/**
		 * With image loading off, the default icon is always shown. With it on and an empty icon
		 * URL, the default icon is shown as well.
		 */
		public void init(Context context, CategroyBean categroyBean, boolean isLoaingImag) {
			if (isLoaingImag) {
				if (!StringUtils.isEmpty(categroyBean.getIconUrl())) {
					BitmapHelp.getImageLoaderUtils().display(ivLogo, categroyBean.getIconUrl(), R.drawable.bg_default_icon);
				} else {
					ImageUtils.setDefaultAppIcon(ivLogo);
				}
			} else {
				ImageUtils.setDefaultAppIcon(ivLogo);
			}
			tvName.setText(categroyBean.getName());

			// first three labels go to the first line, the next three to the second
			List<String> list = Arrays.asList(categroyBean.getTypeDesc().split(","));
			StringBuffer buffer_one = new StringBuffer("");
			StringBuffer buffer_tow = new StringBuffer("");
			// Labels come from splitting the type description on commas, and any beyond the sixth
			// are dropped. For example "a,b,c,d" gives "   a   b   c" and "   d". An empty
			// description still splits into one empty label, so line one shows three spaces.
			if (!ListUtils.isEmpty(list)) {
				for (int i = 0; i < list.size(); i++) {
					if (i < 3) {
						buffer_one.append("   " + list.get(i));
					} else if (i >= 3 && i < 6) {
						buffer_tow.append("   " + list.get(i));
					}
				}
			}
			tvLabelCategroyOne.setText(buffer_one);
			tvLabelCategroyTwo.setText(buffer_tow);
		}

	}

}
