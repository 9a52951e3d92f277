package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import biz.cyrarex.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page (job 51): Back goes one page back while there is one, and from the first page home. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	private static void back(WebViewActivity page) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backGoesBackAPageAndFromTheFirstHome() {
		String first = "http://wifi.example/register";
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", first);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(first);
		shadowOf(web).pushEntryToHistory(first + "/step2");

		back(page);
		assertFalse(page.isFinishing());
		assertEquals(first, web.getOriginalUrl());
		back(page);
		assertTrue(page.isFinishing());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}
}
