/*
 * Covers the information tab for person and company accounts, a resume as seen by its owner and by
 * a company, editing a resume with a device photo, and editing a company profile. Each test
 * registers or logs in through the driver, then reaches screens from MainActivity or by launching
 * them directly. Child screens found with nextStarted are driven, and their results are passed
 * back with returnTo. The cached UserInfo and PreferenceHelper's static instance are cleared so
 * one login or test does not reuse another's state. Native graphics mode lets the tests read the
 * pixel colours of loaded images.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.PreferenceHelper;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.homepage.FirmDetailMessageActivity;
import com.zendenor.app.activity.me.*;
import com.zendenor.app.activity.parttimejob.MapLookingForJobActivity;
import com.zendenor.app.fragment.InformationFragment;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The information centre, resumes and the company profile (J23, J24, J25, J26). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	@Before
	public void setUp() {
		startServer();
		// Resetting the static field keeps the preference helper from carrying state over from the
		// previous test.
		ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
	}

	@After
	public void tearDown() {
		// Only j26 sets location.fail; clearing it here keeps that setting from reaching later
		// tests.
		System.clearProperty("location.fail");
	}


	/** Logs in through the login screen, as whoever was logged in before logged out. */
	private static void logIn(String phone, String password, String iscompany) throws Exception {
		// Dropping the cached user makes the login start with no user, as after a logout.
		// Switching between person and company within one test relies on this.
		UserInfo.userInfo = null;
		login(phone, password, iscompany);
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	private static void returnTo(Activity parent, Intent started, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		// Passes the child's result code and data to the parent, which finishing the child alone
		// does not do here.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void waitForColor(final ImageView view, final int color) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Samples pixel (20, 20). The image counts as loaded only once it is a bitmap of
				// the expected colour, so this polls until the image has been set.
				return view.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 20) == color;
			}
		});
	}

	/** Opens the information tab and checks that each row opens its screen. */
	private static View informationCentre(Activity main, int[] rows, Class<?>... screens) throws Exception {
		click(main, R.id.btn_information);
		View page = null;
		// Keeps the last InformationFragment among the attached fragments. If there is none, page
		// stays null and the row clicks throw.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			page = f instanceof InformationFragment ? f.getView() : page;
		}
		for (int i = 0; i < rows.length; i++) {
			click(page.findViewById(rows[i]));
			// rows and screens are paired by index, so both must have the same order and length.
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
		return page;
	}

	@Test
	public void j23_informationCentreOfAPersonAndOfACompany() throws Exception {
		register("13900000001", "secret1", "0");
		Store.Rec person = user("13900000001");
		synchronized (server.getStore()) {
			// level "2" is expected to show as 高级会员; the company account, left at its default,
			// shows 会员.
			person.put("rname", "李雷");
			person.put("level", "2");
		}
		logIn("13900000001", "secret1", "0");
		Activity main = launch(MainActivity.class, new Intent());
		View page = informationCentre(main, new int[] { R.id.btn_me_layout, R.id.my_account_layout,
				R.id.employment_record_layout, R.id.message_manager_layout, R.id.video_recording_layout, R.id.collect_layout,
				R.id.join_in_layout, R.id.system_setting_layout }, MeResumeActivity.class, MyAccountActivity.class,
				MyEmploymentActivity.class, MeMessageManagerActivity.class, VideoRecoderActivity.class, CollectActivity.class,
				CooperationJoinInActivity.class, SystemSettingActivity.class);
		assertEquals("李雷", text(page, R.id.my_nickname));
		assertEquals(person.s("invite"), text(page, R.id.invite_value));
		assertEquals("高级会员", text(page, R.id.my_level));
		// Tapping the job-seeking switch sets isopen to "0" on the server record.
		click(page.findViewById(R.id.setting_query_find_job));
		assertEquals("0", person.s("isopen"));

		register("13900000002", "secret2", "1");
		post("cmd", "701", "id", user("13900000002").s("userid"), "action", "1", "company", "星光科技");
		logIn("13900000002", "secret2", "1");
		main = launch(MainActivity.class, new Intent());
		page = informationCentre(main, new int[] { R.id.btn_me_layout, R.id.my_release_layout, R.id.to_apply_for_layout,
				R.id.firm_system_setting_layout }, FirmDetailMessageActivity.class, MeReleaseManagerActivity.class,
				ApplyForPersonnelManagerActivity.class, SystemSettingActivity.class);
		assertEquals("星光科技", text(page, R.id.my_username));
		assertEquals("会员", text(page, R.id.my_level));
		// Company accounts hide the account row.
		assertEquals(View.GONE, page.findViewById(R.id.my_account_layout).getVisibility());
		click(page.findViewById(R.id.btn_what));
		assertFalse(((TextView) dialogView(main, "ShowDialog", R.id.show_content)).getText().toString().isEmpty());
		click(page.findViewById(R.id.firm_setting_quickman));
		assertEquals("0", user("13900000002").s("isopen"));
	}

	@Test
	public void j24_aResumeShowsTheServersDataWithTheEditIconForItsOwnerAndInviteForACompany() throws Exception {
		register("13900000003", "secret3", "0");
		register("13900000004", "secret4", "1");
		String id = user("13900000003").s("userid");
		// cmd 603 writes the resume fields, and cmd 605 adds one company's rating. That rating
		// shows as "4.0" for star1 and as a count of （1）.
		post("cmd", "603", "usid", id, "name", "韩梅梅", "sex", "女", "age", "20", "tall", "165", "school", "北京大学",
				"profess", "数学", "phone", "13900000003");
		post("cmd", "605", "usid", id, "compid", user("13900000004").s("userid"), "star1", "4", "star2", "5", "star3",
				"3", "contents", "认真负责");
		logIn("13900000003", "secret3", "0");
		// Opened by its owner with the none extra, the resume must show the edit icon and hide the
		// invite button.
		Activity own = launch(MeResumeActivity.class, new Intent().putExtra("usid", id).putExtra("none", "none"));
		View root = own.getWindow().getDecorView();
		assertEquals("韩梅梅", text(root, R.id.nickname));
		assertEquals("北京大学", text(root, R.id.school));
		assertEquals("4.0", text(root, R.id.star1));
		assertEquals("（1）", text(root, R.id.firm_num));
		assertEquals(View.VISIBLE, own.findViewById(R.id.right_img).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.btn_invite).getVisibility());

		logIn("13900000004", "secret4", "1");
		Activity seen = launch(MeResumeActivity.class, new Intent().putExtra("usid", id));
		assertEquals("韩梅梅", text(seen.getWindow().getDecorView(), R.id.nickname));
		assertEquals(View.GONE, seen.findViewById(R.id.right_img).getVisibility());
		click(seen, R.id.btn_invite);
		assertEquals(MapLookingForJobActivity.class.getName(), nextStarted(seen).getComponent().getClassName());
		// Viewing another user's resume must not copy that user's name into the logged-in
		// company's UserInfo.
		assertNotEquals("韩梅梅", UserInfo.getInstance().getRname());
		click(seen, R.id.comment_layout);
		assertEquals(id, nextStarted(seen).getStringExtra("id"));
	}

	@Test
	public void j25_editTheResumeWithAPhotoFromTheDevice() throws Exception {
		logIn("13900000005", "secret5", "0");
		String id = UserInfo.getInstance().getUserid();
		Activity resume = launch(MeResumeActivity.class, new Intent().putExtra("usid", id).putExtra("none", "none"));
		click(resume, R.id.right_img);
		Intent toEditor = nextStarted(resume);
		Activity editor = open(toEditor);

		// Opaque ARGB green. putImage writes a picture in this one colour, so any sampled pixel
		// can be compared with it.
		int green = 0xFF22AA44;
		putImage("me.png", green);
		AdapterView<?> photos = (AdapterView<?>) editor.findViewById(R.id.photo_gridview);
		// The first tap on photo cell 0 opens the picture picker. Once the image has returned, a
		// second tap opens a dialog whose first option makes it the face, stored both on the
		// server and in UserInfo.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent toPicker = nextStarted(editor);
		Activity picker = open(toPicker);
		click(((ViewGroup) ((AdapterView<?>) picker.findViewById(R.id.select_picture_gridview)).getChildAt(0))
				.findViewById(R.id.select_image_view));
		returnTo(editor, toPicker, picker);
		waitForColor((ImageView) photos.getChildAt(0).findViewById(R.id.image_id), green);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.editor_linear_id)).getChildAt(0));
		String face = user("13900000005").s("face");
		assertTrue(face.startsWith("http://"));
		assertEquals(face, UserInfo.getInstance().getFace());

		click(editor, R.id.btn_commit);
		assertEquals("姓名不能为空", lastToast());
		type(editor, R.id.user_name, "王小明");
		click(editor, R.id.sex_man);
		type(editor, R.id.age, "21");
		type(editor, R.id.user_height, "178");
		type(editor, R.id.school, "清华大学");
		type(editor, R.id.profess, "物理");
		type(editor, R.id.phone, "13900000005");
		type(editor, R.id.idcard, "110101200001011234");
		// This row opens the type list for the job wish. The first row's name is kept to check the
		// resume's 求职意向 line later.
		click(editor, R.id.my_account_layout);
		Intent toTypes = nextStarted(editor);
		Activity types = open(toTypes);
		AdapterView<?> list = (AdapterView<?>) types.findViewById(R.id.type_list);
		String type = text(list.getChildAt(0), R.id.name);
		list.performItemClick(list.getChildAt(0), 0, 0);
		click(types, R.id.right_txt);
		returnTo(editor, toTypes, types);
		click(editor, R.id.btn_commit);
		assertEquals("修改成功", lastToast());
		returnTo(resume, toEditor, editor);

		View root = resume.getWindow().getDecorView();
		assertEquals("王小明", text(root, R.id.nickname));
		assertEquals("求职意向：" + type, text(root, R.id.work_request));
		assertTrue(post("cmd", "601", "usid", id).contains("\"school\":\"清华大学\""));
		assertTrue(post("cmd", "601", "usid", id).contains("\"idcard\":\"110101200001011234\""));
		waitForColor((ImageView) resume.findViewById(R.id.my_face), green);
		click(resume, R.id.my_face);
		// The photo viewer's indicator shows image one of one.
		assertEquals("1/1", text(open(nextStarted(resume)).getWindow().getDecorView(), R.id.indicator));

		String typeId = server.getStore().startupTypes.get(0).s("id");
		// cmd 502 answers with user_status 1 while the resume is unapproved, and drops the field
		// once approveResume has run.
		assertTrue(post("cmd", "502", "userid", id, "type", typeId, "msg", "开店").contains("\"user_status\":\"1\""));
		server.approveResume(id);
		assertFalse(post("cmd", "502", "userid", id, "type", typeId, "msg", "开店").contains("user_status"));
	}

	@Test
	public void j26_aCompanyProfileIsShownEditedAndSaved() throws Exception {
		// With location.fail set, the profile still saves, and the stored company keeps a
		// non-empty x.
		System.setProperty("location.fail", "true");
		register("13900000006", "secret6", "1");
		String id = user("13900000006").s("userid");
		post("cmd", "701", "id", id, "action", "1", "company", "蓝海传媒", "liknman", "赵经理", "phone", "13900000006",
				"email", "hr@lanhai.example", "mcate", "1", "mcatename", "文化传媒", "companytype", "私营", "city", "北京",
				"address", "朝阳路1号", "rennumb", "1-49人");
		logIn("13900000006", "secret6", "1");
		Activity detail = launch(FirmDetailMessageActivity.class, new Intent());
		assertEquals("蓝海传媒", text(detail.getWindow().getDecorView(), R.id.firm_name));
		assertEquals("赵经理", text(detail.getWindow().getDecorView(), R.id.contact));
		click(detail, R.id.right_img);
		Intent toEditor = nextStarted(detail);
		Activity editor = open(toEditor);
		type(editor, R.id.firm_name, "蓝海文化传媒");
		// This value is refused as an email format on commit.
		type(editor, R.id.contact_email, "hr-lanhai");
		click(editor, R.id.btn_commit);
		assertEquals("邮箱格式不对", lastToast());
		type(editor, R.id.contact_email, "jobs@lanhai.example");
		// Counting toasts around the save shows that exactly one toast is raised for it.
		int toasts = ShadowToast.shownToastCount();
		click(editor, R.id.btn_commit);
		assertEquals("保存成功。", lastToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		returnTo(detail, toEditor, editor);

		assertEquals("蓝海文化传媒", text(detail.getWindow().getDecorView(), R.id.firm_name));
		// Saving updates UserInfo as well as the server record.
		assertEquals("蓝海文化传媒", UserInfo.getInstance().getUsername());
		assertEquals("jobs@lanhai.example", UserInfo.getInstance().getEmail());
		Store.Rec company = server.getStore().companies.get(id);
		assertEquals("jobs@lanhai.example", company.s("email"));
		assertFalse(company.s("x").isEmpty());
	}
}
