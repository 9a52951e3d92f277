/*
 * Caches the row views found once at inflation, so HotspotShareAppAdapter can rebind a recycled
 * row without repeating findViewById lookups.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HotspotShareAppViewHolder {

    //LinearLayout
    LinearLayout rootViewLinearLayout;
    
    //Textview
    TextView appNameTextView;
    
    //ImageView
    ImageView appLogoImageView;
    
    //Checkbox
    CheckBox appIsSelected;
}
