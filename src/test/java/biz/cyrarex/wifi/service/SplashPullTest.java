package biz.cyrarex.wifi.service;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.download;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import biz.cyrarex.wifi.bean.SplashController;
import biz.cyrarex.wifi.ui.activity.WelcomeActivity;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server splash picture (job 49): the start-up pull fetches it, the next splash shows it; a changed picture replaces it. */
@RunWith(RobolectricTestRunner.class)
public class SplashPullTest {

	@Test
	public void theNextSplashShowsTheServersPicture() throws Exception {
		JSONObject splashData = MarketServer.shared().data().getJSONObject("splash");
		String first = splashData.getString("picture");
		try {
			// the market's picture, then a changed one in its place
			for (String picture : new String[] { first, "splash/winter.png" }) {
				splashData.put("picture", picture);
				final byte[] served = download(picture);
				// what MainActivity starts on each start: UserBehaviorService with behaviorStatistics 2
				Intent boot = new Intent(RuntimeEnvironment.getApplication(), UserBehaviorService.class)
						.putExtra("behaviorStatistics", 2);
				Robolectric.buildService(UserBehaviorService.class, boot).create().get().onHandleIntent(boot);
				final File saved = new File(new SplashController().getSavePath());
				waitFor(() -> saved.isFile() && Arrays.equals(served, Files.readAllBytes(saved.toPath()))
						&& DbUtils.create(RuntimeEnvironment.getApplication()).findFirst(SplashController.class) != null);

				WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
				Bitmap shown = ((BitmapDrawable) splash.findViewById(android.R.id.content).getBackground()).getBitmap();
				Bitmap server = BitmapFactory.decodeByteArray(served, 0, served.length);
				assertEquals(server.getWidth(), shown.getWidth());
				assertEquals(server.getPixel(0, 0), shown.getPixel(0, 0));
			}
		} finally {
			splashData.put("picture", first);
		}
	}
}
