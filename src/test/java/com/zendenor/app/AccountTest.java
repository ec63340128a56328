/*
 * Drives the real account screens under Robolectric against the replacement server from AppDriver.
 * Each test registers or logs in, clicks through the screens, waits for started intents and opens
 * them, then checks toasts, UserInfo and the server's stored records. Before each test, setUp
 * restarts the server, which also clears UserInfo, and resets the chat manager.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.pami.listener.AppLisntenerManager;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.me.MyAccountActivity;
import com.zendenor.app.activity.me.SystemSettingActivity;
import com.zendenor.app.chat.ConnetionService;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.widget.DownLineDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, reset and change password, settings and log out, signed in elsewhere (J04, J05, J06, J30, J40, J48). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() {
		startServer();
		EMChatManager.reset();
	}


	/** Fills a code form (ids: phone, get code, code, password, confirm, submit), asking the server for the code. */
	private void fill(View form, String phone, String password, int... ids) throws Exception {
		// text is indexed like ids. Slots 1 and 5 are buttons and slot 2 is replaced by the
		// server's code, so only the phone and the two password entries are used.
		String[] text = { phone, null, phone, password, password };
		for (int i = 0; i < ids.length; i++) {
			// Order matters: the get-code click at index 1 must reach the server before index 2
			// asks it for the code.
			if (i == 1 || i == 5) {
				click(form.findViewById(ids[i]));
			} else {
				((TextView) form.findViewById(ids[i])).setText(i == 2 ? server.getCode(phone) : text[i]);
			}
		}
	}

	private void logIn(Activity login, String phone, String password) throws Exception {
		type(login, R.id.phone, phone);
		type(login, R.id.password, password);
		click(login, R.id.btn_login);
	}

	@Test
	public void j05_registerAPersonAndACompanyThenLogIn() throws Exception {
		Activity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.btn_register);
		Activity reg = open(nextStarted(login));
		click(reg, R.id.server_terms_value);
		Activity terms = open(nextStarted(reg));
		click(terms, R.id.left_img);
		assertTrue(terms.isFinishing());
		click(reg, R.id.btn_get_verification);
		assertEquals("请先输入手机号码", lastToast());
		type(reg, R.id.phone, "13900000001");
		click(reg, R.id.btn_get_verification);
		// A made-up code comes first, to check that a wrong code is refused before the real one is
		// tried.
		type(reg, R.id.verification_code, "12345");
		type(reg, R.id.password, "person1");
		type(reg, R.id.password_affirm, "person1");
		click(reg, R.id.btn_register);
		assertEquals("验证码错误", lastToast());
		type(reg, R.id.verification_code, server.getCode("13900000001"));
		click(reg, R.id.btn_register);
		assertEquals("用户已注册成功，可立即体验了。", lastToast());
		assertTrue(reg.isFinishing());

		click(login, R.id.btn_register);
		reg = open(nextStarted(login));
		click(reg, R.id.firm_register_title);
		// The company form is the activity's second fragment, shown after tapping its title.
		View firm = ((FragmentActivity) reg).getSupportFragmentManager().getFragments().get(1).getView();
		fill(firm, "13900000002", "company1", R.id.phone_firm, R.id.btn_get_verification_firm, R.id.verification_code_firm,
				R.id.password_firm, R.id.password_affirm_firm, R.id.btn_register);
		assertEquals("注册成功!", lastToast());
		assertEquals("1", user("13900000002").s("iscompany"));

		// The login screen from the start of the test is still open, so the company logs in there.
		logIn(login, "13900000002", "company1");
		assertEquals("1", UserInfo.getInstance().getIscompany());
		assertEquals(user("13900000002").s("userid"), UserInfo.getInstance().getUserid());
		// The person registered first stays a non-company account.
		assertEquals("0", user("13900000001").s("iscompany"));
	}

	@Test
	public void j04_aWrongPasswordIsRefusedARightOneStoresTheUserAndLogsInToChat() throws Exception {
		register("13900000003", "secret3", "0");
		// The chat connection service is started before logging in; the last checks compare the
		// chat's current user with the stored user id.
		Robolectric.buildService(ConnetionService.class).create().startCommand(0, 1);
		Activity login = launch(LoginActivity.class, new Intent());
		logIn(login, "13900000003", "wrong33");
		assertEquals("密码错误", lastToast());
		assertFalse(UserInfo.getInstance().isLoging());
		logIn(login, "13900000003", "secret3");
		assertEquals("登录成功", lastToast());
		assertEquals("13900000003", UserInfo.getInstance().getPhone());
		assertEquals(UserInfo.getInstance().getUserid(), EMChatManager.getInstance().getCurrentUser());
		assertTrue(login.isFinishing());
	}

	@Test
	public void j06_resetAForgottenPasswordThenLogInWithIt() throws Exception {
		register("13900000004", "secret4", "0");
		Activity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.btn_forget_password);
		Activity forget = open(nextStarted(login));
		// The reset form lives in the activity itself, so its decor view serves as the form root.
		fill(forget.getWindow().getDecorView(), "13900000004", "newpass4", R.id.phone, R.id.btn_get_verification, R.id.verification_code,
				R.id.password, R.id.password_affirm, R.id.btn_register);
		assertEquals("您的密码已修改成功，请妥善保管好您的密码。", lastToast());
		assertTrue(forget.isFinishing());
		logIn(login, "13900000004", "newpass4");
		assertTrue(UserInfo.getInstance().isLoging());
	}

	@Test
	public void j30_changePasswordFromTheAccountPage() throws Exception {
		login("13900000005", "secret5", "0");
		Activity account = launch(MyAccountActivity.class, new Intent());
		click(account, R.id.btn_modify_password);
		Activity modify = open(nextStarted(account));
		// Asking for a code while the phone field is empty must be refused before the form is
		// filled.
		click(modify, R.id.btn_get_verification);
		assertEquals("请先输入手机号码", lastToast());
		fill(modify.getWindow().getDecorView(), "13900000005", "newpass5", R.id.phone, R.id.btn_get_verification, R.id.verification_code,
				R.id.password, R.id.password_affirm, R.id.btn_register);
		assertEquals("修改密码成功", lastToast());
		assertTrue(modify.isFinishing());
		// The server's stored password shows the change reached the server, not only the screen.
		assertEquals("newpass5", user("13900000005").s("pword"));
	}

	@Test
	public void j40_feedbackAboutUpdateAndLogOut() throws Exception {
		login("13900000006", "secret6", "1");
		Activity settings = launch(SystemSettingActivity.class, new Intent());
		click(settings, R.id.checkversion_linearLayout);
		assertEquals("当前为最新版本", lastToast());
		click(settings, R.id.about_linearlayout);
		Activity about = open(nextStarted(settings));
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
		click(settings, R.id.feedback_linearlayout);
		Activity feedback = open(nextStarted(settings));
		// An empty submit is refused first; the typed text must then land as the first stored
		// feedback.
		click(feedback, R.id.btn_commit);
		assertEquals("请输入反馈内容", lastToast());
		type(feedback, R.id.feed_content, "很好用");
		click(feedback, R.id.btn_commit);
		assertEquals("提交成功", lastToast());
		assertEquals("很好用", server.getStore().feedback.get(0).s("content"));

		click(settings, R.id.exit_login);
		assertFalse(UserInfo.getInstance().isLoging());
		assertEquals("", SystemPreferences.getParam(RuntimeEnvironment.getApplication(), "iscompany", "x"));
		Intent next = nextStarted(settings);
		// The login screen started by logout carries flag 1, and logging in from it must lead on
		// to MainActivity.
		assertEquals(1, next.getIntExtra("flag", -1));
		Activity login = open(next);
		logIn(login, "13900000006", "secret6");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void j48_signedInElsewhereShowsTheOfflineDialogWhoseExitLogsOut() throws Exception {
		login("13900000007", "secret7", "0");
		Activity account = launch(MyAccountActivity.class, new Intent());
		// The account screen must be the registered offline listener. onDowLine is then called on
		// it directly, and settle lets the dialog appear.
		assertSame(account, AppLisntenerManager.getInstance().getAppDownLineListener());
		AppLisntenerManager.getInstance().getAppDownLineListener().onDowLine();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DownLineDialog && dialog.isShowing());
		String text = ((TextView) dialog.findViewById(R.id.down_line_context)).getText().toString();
		// The text must begin with a time given as two-digit hours and minutes.
		assertTrue(text, text.matches("你的账号于\\d\\d:\\d\\d在另一台手机登录。.*"));
		click(dialog.findViewById(R.id.down_line_exit));
		assertFalse(UserInfo.getInstance().isLoging());
		Intent next = nextStarted(account);
		// Exiting from the dialog logs out and opens the login screen with flag 1, as logout in
		// settings does.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("flag", -1));
	}
}
