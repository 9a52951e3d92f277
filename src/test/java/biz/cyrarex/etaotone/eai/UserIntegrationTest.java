package biz.cyrarex.etaotone.eai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.DbUtils;

/** What a login stores: the account in the preferences the other screens read, and the user row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserIntegrationTest {

	@Test
	public void loginKeepsTheAccountForTheOtherScreens() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Users user = new Users();
		user.setId("u7");
		user.setAccount("alice");
		user.setPwd("secret1");
		user.setNickName("Alice");
		user.setImageUrl("head/u7.png");

		new UserIntegration().saveAccountInfo(context, user);

		assertEquals("u7", PreferencesUtils.getString(context, ConstantValue.LOGINSTATE, ""));
		assertEquals("u7", PreferencesUtils.getString(context, ConstantValue.USERId));
		assertEquals("alice", PreferencesUtils.getString(context, ConstantValue.USERNAME, ""));
		assertEquals(MDFiveEncryption.getMD5("secret1"), PreferencesUtils.getString(context, ConstantValue.USERPASSWORD, ""));
		assertEquals("secret1", PreferencesUtils.getString(context, ConstantValue.USERPASSWORDMingWen, "********"));
		assertEquals("Alice", PreferencesUtils.getString(context, ConstantValue.NICK_NAME));
		assertEquals("head/u7.png", PreferencesUtils.getString(context, ConstantValue.HEADIMAGEURL));
		assertEquals("Alice", DbUtils.create(context).findFirst(Users.class).getNickName());
	}
}
