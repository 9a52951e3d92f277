package biz.cyrarex.wifi.ui.view;

import static org.junit.Assert.assertNotNull;

import biz.cyrarex.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The declared navigation screen opens with its radio group in the action bar. */
@RunWith(RobolectricTestRunner.class)
public class CustomNavigationTest {

	@Test
	public void opensWithItsNavigationInTheActionBar() {
		CustomNavigation navigation = Robolectric.buildActivity(CustomNavigation.class).setup().get();
		assertNotNull(navigation.getActionBar().getCustomView().findViewById(R.id.radioGroup1));
	}
}
