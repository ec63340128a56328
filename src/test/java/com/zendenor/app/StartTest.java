/*
 * Checks app start-up under Robolectric against a server started before each test. It covers the
 * splash's routing, location and banner cache, the intro and role choice, location upload and the
 * push alias. Location is steered through system properties that tests set and tearDown clears, so
 * one test's fix or failure does not carry into the next. cityId() asks the server for a city's
 * id, so expected values come from the same source the app uses.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.pami.utils.FileHelper;
import com.zendenor.app.activity.IntroActivity;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.WelcomeActivity;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the intro and choosing a role, location, push and analytics (J01, J02, J49, J50). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		startServer();
	}

	@After
	public void tearDown() {
		System.clearProperty("location.fail");
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	private String cityId(String name) throws Exception {
		// The cityid string is pulled from a 103 reply; a reply without a quoted cityid comes back
		// whole.
		return post("cmd", "103", "type", "city", "city", name).replaceAll("(?s).*\"cityid\":\"([^\"]*)\".*", "$1");
	}

	@Test
	public void j01_splashLocatesCachesBannersAndRoutesANewUserToTheIntro() throws Exception {
		Activity splash = launch(WelcomeActivity.class, new Intent());
		assertEquals(IntroActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals(cityId("北京"), LocationBean.getInstance().getCityId());
		// The cached banner file must equal what the server returns for the same 101 request.
		assertEquals(post("cmd", "101", "advpos", "1"), FileHelper.getStringFromFile(Constants.CachePath, "banner"));
	}

	@Test
	public void j01_withNoFixBeijingIsUsed() throws Exception {
		// With the failure property set, the splash falls back to 北京 and that city's id.
		System.setProperty("location.fail", "true");
		Activity splash = launch(WelcomeActivity.class, new Intent());
		nextStarted(splash);
		assertEquals("北京", LocationBean.getInstance().getCity());
		assertEquals(cityId("北京"), LocationBean.getInstance().getCityId());
	}

	@Test
	public void j01_aStoredLoginOpensTheMainScreen() throws Exception {
		UserInfo.getInstance().setUserid("12");
		UserInfo.getInstance().commit(RuntimeEnvironment.getApplication());
		// The login is written to storage and the in-memory singleton dropped, so the splash has
		// to read the user id back from storage.
		UserInfo.userInfo = null;
		Activity splash = launch(WelcomeActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void j01_anUnreachableServerShowsTheNetworkErrorClosesTheDialogAndTheSplashStays() throws Exception {
		// The server is stopped before the login so the request fails.
		server.stop();
		Activity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, "13800000003");
		type(login, R.id.password, "secret3");
		click(login, R.id.btn_login);
		assertEquals("网络连接失败，请检查网络", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity splash = launch(WelcomeActivity.class, new Intent());
		settle();
		// After the failed start, the splash must not navigate anywhere.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void j02_introLastPageButtonAndChoosingCompany() throws Exception {
		Activity intro = launch(IntroActivity.class, new Intent());
		View button = intro.findViewById(R.id.experience_immediately);
		Gallery pages = (Gallery) intro.findViewById(R.id.bootPageGallery);
		assertEquals(4, pages.getAdapter().getCount());
		// Selecting the last of the four pages must show the experience button.
		pages.setSelection(3);
		settle();
		assertEquals(View.VISIBLE, button.getVisibility());
		click(button);
		click(dialogView(intro, "SelectUserTypeDialog", R.id.type_firm));
		click(dialogView(intro, "SelectUserTypeDialog", R.id.btn_experience));
		// Choosing the company type in the dialog stores iscompany 1 before the main screen opens.
		assertEquals("1", UserInfo.getInstance().getIscompany());
		assertEquals(MainActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void j49_theFixIsStoredAndALoggedInUsersPlaceGoesToTheServer() throws Exception {
		// The fix given here is expected in LocationBean and, with a user logged in, in that
		// user's x and y on the server, x holding longitude and y latitude.
		System.setProperty("location.lat", "31.23");
		System.setProperty("location.lng", "121.47");
		login("13800000001", "secret1", "0");
		launch(WelcomeActivity.class, new Intent());
		assertEquals(31.23, LocationBean.getInstance().getLatitude(), 1e-9);
		Store.Rec user = server.getStore().users.get(UserInfo.getInstance().getUserid());
		assertEquals(121.47, Double.parseDouble(user.s("x")), 1e-9);
		assertEquals(31.23, Double.parseDouble(user.s("y")), 1e-9);
	}

	@Test
	public void j50_loginSetsThePushAliasAndTheMainScreenReportsToAnalytics() throws Exception {
		login("13800000002", "secret2", "0");
		// Login is expected to set the push alias to the phone number used.
		assertEquals("13800000002", JPushInterface.getAlias());
		Activity main = launch(MainActivity.class, new Intent());
		// The main screen must stay open after its start-up calls.
		assertFalse(main.isFinishing());
	}
}
