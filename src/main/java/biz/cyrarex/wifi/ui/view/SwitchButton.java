package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import biz.cyrarex.wifi.R;

/**
 * On/off switch of the settings screens; a CompoundButton, so callers use setChecked and
 * setOnCheckedChangeListener. Its callers store "true" for an unchecked switch, so it shows ON
 * (the green picture, 开) while unchecked and OFF (grey, 关) while checked; a tap toggles it.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThumbDrawable(null);
		setTrackDrawable(null);
		setButtonDrawable(R.drawable.switch_button);
		setTextOn("关");
		setTextOff("开");
	}
}
