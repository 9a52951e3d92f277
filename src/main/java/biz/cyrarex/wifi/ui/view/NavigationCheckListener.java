/*
 * Reacts to any radio change in CustomNavigation by showing the same fixed toast; the group and
 * the checked id are ignored.
 */
package biz.cyrarex.wifi.ui.view;

import android.widget.RadioGroup;
import android.widget.Toast;

class NavigationCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CustomNavigation navigation;

	NavigationCheckListener(CustomNavigation navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The activity serves as the toast's context.
		Toast.makeText(navigation, "Navigation selection changed.",
				Toast.LENGTH_SHORT).show();
	}
}
