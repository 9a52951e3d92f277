package biz.cyrarex.wifi.ui.adapter;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

// 视图持有者
class HotspotShareVideoAdapter$ViewHolder {
    /**
     * Looked up once per inflated row and then reused on every bind.
     */
    FrameLayout rootViewFrameLayout;
    ImageView videoImageView;
    CheckBox videoIsSelected;
}
