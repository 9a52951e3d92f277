package biz.cyrarex.wifi.ui.fragment.base;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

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
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		actionBarName = getIntent().getStringExtra("name");
		pushId = getIntent().getStringExtra("pushId");
		super.onCreate(savedInstanceState);
	}

	/** Notes a receiver registered on this activity; it is unregistered in onDestroy. */
	protected <T extends BroadcastReceiver> T keep(T receiver) {
		receivers.add(receiver);
		return receiver;
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		receivers.clear();
		super.onDestroy();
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
