package biz.cyrarex.wifi.ui.view;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.AppDownloadManagerActivity;
import biz.cyrarex.wifi.ui.activity.CollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The declared navigation screen opens with its radio group in the action bar, a choice there answered; the favourites and download screens' bars fit and their 返回 closes them. */
@RunWith(RobolectricTestRunner.class)
public class CustomNavigationTest {

	@Test
	public void opensWithItsNavigationInTheActionBarWhereAChoiceIsAnswered() throws Exception {
		CustomNavigation navigation = Robolectric.buildActivity(CustomNavigation.class).setup().get();
		ViewGroup group = (ViewGroup) navigation.getActionBar().getCustomView().findViewById(R.id.radioGroup1);
		touch(group.getChildAt(1));
		assertEquals("Navigation selection changed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returnInTheActionBarClosesTheScreen() throws Exception {
		AppCompatActivity[] screens = { Robolectric.buildActivity(CollectActivity.class).setup().get(),
				Robolectric.buildActivity(AppDownloadManagerActivity.class).setup().get() };
		int[] returns = { R.id.id_return_ll, R.id.llty_actionbar_return };
		for (int i = 0; i < screens.length; i++) {
			View nav = screens[i].getSupportActionBar().getCustomView();
			nav.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertTrue(nav.getMeasuredHeight() <= ((View) nav.getParent()).getHeight());
			touch(screens[i], returns[i]);
			assertTrue(screens[i].isFinishing());
		}
	}
}
