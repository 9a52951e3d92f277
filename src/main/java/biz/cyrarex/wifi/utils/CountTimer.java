package biz.cyrarex.wifi.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts 60 seconds down on a "get code" button: the button is disabled and shows the seconds
 * left in countingColor, then gets back its text, normalColor and clicks.
 */
public class CountTimer extends CountDownTimer {

	private TextView button;
	private int normalColor;
	private int countingColor;
	private CharSequence text;

	public CountTimer(TextView button, int normalColor, int countingColor) {
		super(60 * 1000, 1000);
		this.button = button;
		this.normalColor = normalColor;
		this.countingColor = countingColor;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setTextColor(countingColor);
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setTextColor(normalColor);
		button.setText(text);
	}
}
