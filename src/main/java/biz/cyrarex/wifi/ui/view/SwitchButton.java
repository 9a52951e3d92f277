package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import biz.cyrarex.wifi.R;

/**
 * On/off switch of the settings screens; a CompoundButton, so callers use setChecked and
 * setOnCheckedChangeListener. Its callers store "true" for an unchecked switch, so it draws the
 * ON picture (green) while unchecked and the OFF picture (grey) while checked; a tap toggles it.
 * 开 (unchecked) and 关 (checked) are its state description, not drawn: it draws its picture and
 * its label only.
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
