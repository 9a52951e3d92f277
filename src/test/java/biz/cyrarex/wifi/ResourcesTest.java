package biz.cyrarex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import biz.cyrarex.wifi.impl.application.ApplicationConfigsImpl;

/** The app's layouts inflate, and the ids the code uses as numbers resolve to the right resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

	@Test
	public void everyAppLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		int inflated = 0;
		for (Field f : R.layout.class.getFields()) {
			if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) {
				continue; // a support-library layout
			}
			try {
				inflater.inflate(f.getInt(null), new FrameLayout(context), true);
				inflated++;
			} catch (RuntimeException e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
		assertTrue(inflated > 0);
	}

	@Test
	public void numericIdsResolveToTheNamedResources() {
		Resources res = context.getResources();
		// ProgressButtonUtils compares button texts with the numeric strings, AppDownloadUtils
		// produces them from the named ones.
		assertEquals(res.getString(R.string.download), res.getString(0x7f0a0090));
		assertEquals(res.getString(R.string.install), res.getString(0x7f0a0098));
		assertEquals(res.getString(R.string.install), res.getString(R.string.app_list_btn_install));
		assertEquals(res.getString(R.string.start), res.getString(0x7f0a009c));
		assertEquals(res.getColor(R.color.GrayShallow), res.getColor(2131099758));
		assertEquals("ll_friendly_prompt", res.getResourceEntryName(2131296766));
		assertEquals("dialog", res.getResourceEntryName(2131427714));
		assertEquals("activity_login", res.getResourceEntryName(2130903084));
		// AppDownloadHistoryHolder injects its views by number; deldialog is inflated by number.
		android.view.View row = LayoutInflater.from(context).inflate(R.layout.item_app_download_history, null);
		assertTrue(row.findViewById(2131296597) instanceof Button);
		android.view.View dialog = LayoutInflater.from(context).inflate(2130903151, null);
		assertTrue(dialog.findViewById(2131296739) != null && dialog.findViewById(2131296740) != null);
	}

	@Test
	public void configIsReadFromTheClassPath() {
		ApplicationConfigsImpl configs = new ApplicationConfigsImpl();
		assertEquals("biz.cyrarex.wifi", configs.getConfig("applicationId"));
	}
}
