/*
 * Shows a confirm dialog that, on the ensure button, clears the shared cookie store and the saved
 * username, password and login state, broadcasts "updateImage", returns result code 20 and closes.
 * The negative button just closes, leaving the default result. Listeners are bound in onStart, so
 * they are set again each time the activity becomes visible.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;

public class DialogActivity extends Activity {
	private static final String action = "updateImage";
	private TextView negetive;
	private TextView ensure;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_new);
	}
	@Override
	protected void onStart() {
		super.onStart();
		ensure = (TextView) findViewById(R.id.ensure_new);
		negetive = (TextView) findViewById(R.id.negetive_new);
		ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty strings overwrite the stored credentials rather than removing the keys.
				CookieStoreUtil.cookieStore = null;
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERNAME, "");
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERPASSWORD, "");
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
				Intent intent = new Intent();
				intent.setAction(action);
				// Receivers registered for the "updateImage" action are told the login state
				// changed.
				sendBroadcast(intent);
				Intent it = new Intent();
				setResult(20, it);
				finish();
			}
		});
		negetive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
	}
}
