package biz.cyrarex.wifi.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views cached per inflated row as its tag.
 */
class HotspotShareAudioViewHolder {

    LinearLayout rootViewLinearLayout;
    TextView titleTextView;
    TextView detailTextView;
    CheckBox audioIsSelected;
    ImageView audioTypeImageView;
}
