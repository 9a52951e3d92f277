/*
 * Caches the views of one list_item_app_del row; it is stored as the row's tag so getView can
 * rebind without findViewById.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrarex.wifi.ui.view.ProgressButton;

class ViewHolder {
	ImageView iv_icon;
	TextView tv_label;
	TextView tv_size;
	TextView tv_version;
	CheckBox cb_box;
	TextView installed_time;
	ProgressButton probtn_app_download;
}
