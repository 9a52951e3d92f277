package biz.cyrarex.wifi.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.view.ProgressButton;

import com.lidroid.xutils.http.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download button's state texts: what the styles write on a ProgressButton is what
 * AppDownloadUtils compares (R.string.install / R.string.start) when the button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressButtonUtilsTest {

	@Test
	public void downloadStatesShowTheTextsTheClickHandlerCompares() {
		Application context = RuntimeEnvironment.getApplication();
		MyApplication.appContext = context;
		ProgressButton button = new ProgressButton(context, null);
		AppResourceBean app = new AppResourceBean();
		app.setAppName("Demo");
		app.setSize(2048);
		app.setProgress(512);

		app.setState(HttpHandler.State.LOADING);
		ProgressButtonUtils.setDowloadManageText(button, app, true);
		assertEquals("下载中25%", button.getText().toString());
		ProgressButtonUtils.setDowloadManageText(button, app, false);
		assertEquals("25%", button.getText().toString());

		app.setState(HttpHandler.State.SUCCESS);
		ProgressButtonUtils.setDowloadManageText(button, app, true);
		assertEquals(context.getString(R.string.install), button.getText().toString());

		ProgressButtonUtils.setRunStyle(button);
		assertEquals(context.getString(R.string.start), button.getText().toString());
		// A stored label is turned back into its style: install stays install.
		ProgressButtonUtils.setText(button, context.getString(R.string.install));
		assertEquals(context.getString(R.string.install), button.getText().toString());
	}
}
