package biz.cyrarex.wifi.ui.fragment.base;

import android.os.Bundle;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.BaseActionBarActivity;

/**
 * Base of the list screens opened for one category, column or subject: reads the extras "id",
 * "name" and "pushId" before the title bar is built, and shows name as the title when
 * getActivityTitle() gives none. The subclass sets its own content view.
 */
public abstract class BaseSherlockFragmentActivity extends BaseActionBarActivity {

	protected String id;
	protected String actionBarName;
	/** Id of the push message that opened the screen, for the push statistics; null otherwise. */
	protected String pushId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		actionBarName = getIntent().getStringExtra("name");
		pushId = getIntent().getStringExtra("pushId");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		if (getActivityTitle() == null) {
			((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textViewsubmit))
					.setText(actionBarName);
		}
	}
}
