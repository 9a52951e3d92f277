package biz.cyrarex.wifi.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HotspotSharereceiverGridViewAdapter$ViewHolder {
    /**
     * Filled once when a row is inflated, then read back from the view tag on reuse.
     */
    TextView hotspotNameTextView;
    ImageView hotspotNameImageView;
    LinearLayout hotspotNameLinearLayout;

}
