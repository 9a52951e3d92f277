/*
 * Activity that shows a title and places a radio group in the action bar as a custom view. Each
 * selection change shows a short toast through NavigationCheckListener.
 */
package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.R;

/*
 * Activity with a custom radio group view in the action bar
 */
public class CustomNavigation extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_navi);

		TextView title = (TextView) findViewById(R.id.navi_title);
		title.setText(R.string.custom_navigation);

		// Inflated with no parent because the action bar, not this layout, hosts the view.
		View view = LayoutInflater.from(this).inflate(
				R.layout.nav_custom_radiogroup, null);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(new NavigationCheckListener(
				this));

		getActionBar().setCustomView(view);
		// Without this flag, the custom view set above is not displayed.
		getActionBar().setDisplayShowCustomEnabled(true);
	}
}
