/*
 * Walks the posting forms and the pickers they open: a person's job-wanted form, a company's
 * release form on the main screen, and the industry, type, area, time and picture pickers. A
 * picker either appears as a popup or dialog, driven through pick() and date(), or runs as its own
 * activity whose result the test hands back. After each submission the test checks the server
 * store directly, including the review state that decides whether a job or ad reaches public
 * lists.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.SelectIndustryActivity;
import com.zendenor.app.activity.SelectPictureActivity;
import com.zendenor.app.activity.homepage.EditorFrimActivity;
import com.zendenor.app.activity.homepage.PartTimeJobActivity;
import com.zendenor.app.activity.homepage.SelectAreaActivity;
import com.zendenor.app.activity.homepage.SelectTimeActivity;
import com.zendenor.app.activity.homepage.SelectTypeActivity;
import com.zendenor.app.activity.homepage.UserReleaseActivity;
import com.zendenor.app.activity.me.MeReleaseManagerActivity;
import com.zendenor.app.fragment.CheckPendingReleaseFragment;
import com.zendenor.app.fragment.FirmReleaseFragment;
import com.zendenor.app.fragment.JobWantedListFragment;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A person's job-wanted ad, a company's job, and the pickers they use (J16, J17, J18, J19, J20). */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
	@Before
	public void setUp() {
		// Each test gets a fresh server, and any login happens inside the test.
		startServer();
	}

	/** Id of a seeded category or region by its name. */
	private static String idOf(String name) {
		// Categories are searched before regions, so a name found in both resolves to the category
		// id. null means neither holds the name.
		for (Store.Rec r : server.getStore().categories) {
			if (r.s("cname").equals(name)) {
				return r.s("cateid");
			}
		}
		for (Store.Rec r : server.getStore().regions) {
			if (r.s("name").equals(name)) {
				return r.s("id");
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks a date in the dialog the field opens (month 0-based). */
	private static void date(View field, int year, int month, int day) throws Exception {
		click(field);
		// Takes the latest dialog, which the click must have opened as an AlertDialog containing
		// datePickerStart.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(year, month, day);
		// The positive button writes the chosen date into the field.
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void j16_personPostsAJobWantedAdThatTheSeekerListShows() throws Exception {
		login("13800000016", "secret16", "0");
		String me = UserInfo.getInstance().getUserid();
		// The resume is filled but not approved, so the first complete submission below is refused
		// with the not-reviewed message.
		completeResume(me);
		Activity form = launch(UserReleaseActivity.class, new Intent());
		click(form, R.id.btn_commit);
		assertEquals("名称不能为空", lastToast());
		type(form, R.id.release_name, "周末上门辅导");
		pick(form, form.findViewById(R.id.type_layout), R.id.type_list, true, "教育");
		pick(form, form.findViewById(R.id.job_layout), R.id.type_list, true, "家教");
		pick(form, form.findViewById(R.id.city_layout), R.id.exlist_view, false, "上海");
		// The area pick takes two names, so both districts end up selected.
		pick(form, form.findViewById(R.id.area_layout), R.id.type_list, true, "徐汇区", "静安区");
		click(form, R.id.time_layout);
		Intent started = nextStarted(form);
		Activity times = open(started);
		GridView grid = (GridView) times.findViewById(R.id.time_grid_view);
		// Grid positions 1 and 20 are tapped, and the form later shows them as 星期二 and 星期日, so the
		// test depends on how the grid lays out its days.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 20, 20);
		click(times, R.id.right_txt);
		// Forwards the time picker's result to the form, as the framework would on return.
		returnResult(form, started, times);
		assertEquals("星期二、星期日", text(form.getWindow().getDecorView(), R.id.time_name));
		click(form, R.id.btn_commit);
		assertEquals("操作失败，简历还未审核", lastToast());
		server.approveResume(me);
		click(form, R.id.btn_commit);
		assertEquals("发布成功", lastToast());
		assertTrue(form.isFinishing());
		// The list is opened for the 家教辅导 category id; the second tab holds the job-wanted ads.
		Activity list = launch(PartTimeJobActivity.class, new Intent().putExtra("cateId", idOf("家教辅导")));
		click(list, R.id.title_two);
		AdapterView<?> seekers = (AdapterView<?>) fragmentView(list, JobWantedListFragment.class).findViewById(R.id.myList);
		int row = rowShowing(seekers, "周末上门辅导");
		// rowShowing returns a row index, and the checks require one row, not the first, showing
		// the title, both districts and the job name.
		assertTrue(row > 0);
		assertTrue(rowShowing(seekers, "徐汇区 静安区") == row && rowShowing(seekers, "家教") == row);
	}

	@Test
	public void j17_companyPostsAJobThatWaitsForReview() throws Exception {
		login("13900000017", "secret17", "1");
		String me = UserInfo.getInstance().getUserid();
		Activity main = launch(MainActivity.class, new Intent());
		// The release form is a fragment of the main screen, so the picks pass main as the
		// activity and look fields up in the form view.
		View form = fragmentView(main, FirmReleaseFragment.class);
		((TextView) form.findViewById(R.id.release_name)).setText("周末促销员");
		pick(main, form.findViewById(R.id.index2type_layout), R.id.type_list, true, "促销导购");
		pick(main, form.findViewById(R.id.type_layout), R.id.type_list, true, "零售");
		pick(main, form.findViewById(R.id.job_layout), R.id.type_list, true, "促销员");
		pick(main, form.findViewById(R.id.city_layout), R.id.exlist_view, false, "深圳");
		pick(main, form.findViewById(R.id.unit_tv), R.id.my_list, false, "元/天");
		pick(main, form.findViewById(R.id.paymode_layout), R.id.my_list, false, "日结");
		// Months are 0-based here: 2030, 5, 10 is stored as 2030-6-10, as the check below shows.
		date(form.findViewById(R.id.start_job_time_value), 2030, 5, 10);
		// An end date of 1 June before a start of 10 June is refused on submit.
		date(form.findViewById(R.id.end_job_time_value), 2030, 5, 1);
		click(form.findViewById(R.id.btn_commit));
		assertEquals("结束时间不能小于开始时间", lastToast());
		date(form.findViewById(R.id.end_job_time_value), 2030, 5, 20);
		((TextView) form.findViewById(R.id.recruitment_number)).setText("5");
		((TextView) form.findViewById(R.id.wage_value)).setText("150");
		((TextView) form.findViewById(R.id.desc)).setText("商场周末促销");
		((TextView) form.findViewById(R.id.contact_value)).setText("李经理");
		((TextView) form.findViewById(R.id.phone_value)).setText("13900000017");
		((TextView) form.findViewById(R.id.email_value)).setText("hr@example.com");
		click(form.findViewById(R.id.btn_commit));
		// While the company has no name, submit opens the company editor instead of posting.
		assertEquals(EditorFrimActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Naming the company through cmd 701 lets the next submit go through.
		post("cmd", "701", "id", me, "action", "1", "company", "星光商贸");
		click(form.findViewById(R.id.btn_commit));
		assertEquals("信息发布成功，后台正在审核中。。。", lastToast());
		// After a successful post the name field clears, but the city choice stays.
		assertEquals("", text(form, R.id.release_name));
		assertEquals("深圳", text(form, R.id.city_name));
		Store.Rec job = server.getStore().jobs.get(0);
		// Dates are stored without zero padding, and the job keeps status 0 until it is approved.
		assertEquals(Arrays.asList(idOf("促销导购"), idOf("零售"), idOf("促销员"), idOf("深圳"), "元/天", "日结", "2030-6-10",
				"2030-6-20", "0"), Arrays.asList(job.s("mcateid"), job.s("tradeid"), job.s("scateid"), job.s("city"),
				job.s("payunit"), job.s("paymode"), job.s("startdate"), job.s("enddate"), job.s("status")));
		Activity mine = launch(MeReleaseManagerActivity.class, new Intent());
		View pending = fragmentView(mine, CheckPendingReleaseFragment.class).findViewById(R.id.my_list_view);
		assertTrue(rowShowing((AdapterView<?>) pending, "周末促销员") > 0);
		// cmd 309 page 1 is the public list, and the job appears in it only after approveJob.
		assertFalse(post("cmd", "309", "page", "1").contains("周末促销员"));
		server.approveJob(job.s("id"));
		assertTrue(post("cmd", "309", "page", "1").contains("周末促销员"));
	}

	@Test
	public void j18_theIndustryPickerAnswersAtOnceAndConfirmWithoutATapKeepsTheGivenType() throws Exception {
		Activity industry = launch(SelectIndustryActivity.class, new Intent());
		// A single tap sets the result without any confirm.
		tapRow(industry, R.id.my_list, "物流");
		Intent answer = shadowOf(industry).getResultIntent();
		assertEquals(Arrays.asList("物流", idOf("物流")), Arrays.asList(answer.getStringExtra("name"), answer.getStringExtra("id")));
		Activity type = launch(SelectTypeActivity.class,
				new Intent().putExtra("tradeid", idOf("派单发单")).putExtra("cname", "派单发单"));
		// Confirming with no tapped row returns the type that came in the intent.
		click(type, R.id.right_txt);
		answer = shadowOf(type).getResultIntent();
		assertEquals(Arrays.asList("派单发单", idOf("派单发单")), Arrays.asList(answer.getStringExtra("cname"), answer.getStringExtra("tradeid")));
	}

	@Test
	public void j19_aSecondTapDropsADistrictAndBackFromTheTimetableReturnsNothing() throws Exception {
		Activity areas = launch(SelectAreaActivity.class, new Intent().putExtra("cityId", idOf("广州")));
		tapRow(areas, R.id.type_list, "天河区");
		tapRow(areas, R.id.type_list, "越秀区");
		// Tapping 天河区 a second time drops it, leaving only 越秀区 in both the name list and the id
		// list.
		tapRow(areas, R.id.type_list, "天河区");
		click(areas, R.id.right_txt);
		Intent answer = shadowOf(areas).getResultIntent();
		assertEquals(Arrays.asList("越秀区"), answer.getStringArrayListExtra("area"));
		assertEquals(Arrays.asList(idOf("越秀区")), answer.getStringArrayListExtra("areaid"));
		Activity times = launch(SelectTimeActivity.class, new Intent());
		((GridView) times.findViewById(R.id.time_grid_view)).performItemClick(null, 3, 3);
		// Leaving through left_img after a tap gives RESULT_CANCELED and no result data.
		click(times, R.id.left_img);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(times).getResultCode());
		assertNull(shadowOf(times).getResultIntent());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void j20_thePicturePickerReturnsImagesOfTheDeviceStoreUpToItsLimit() throws Exception {
		List<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.jpg", "b.png", "c.gif", "d.jpg" }) {
			// Four files go into the device store, but the grid below is expected to list three of
			// them.
			paths.add(putImage(name, Color.GRAY));
		}
		Activity picker = launch(SelectPictureActivity.class, new Intent().putExtra("maxSelectPictureNum", 2));
		// Confirming with nothing chosen is refused.
		click(picker, R.id.right_txt);
		assertEquals("请选择图片", lastToast());
		GridView grid = (GridView) picker.findViewById(R.id.select_picture_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Three taps against a limit of 2 refuse the third tap, and the button reads 2/2.
		for (int i = 0; i < 3; i++) {
			click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.select_image_view));
		}
		assertEquals("最多不能超过2张图片", lastToast());
		assertEquals("确定2/2", text(picker.getWindow().getDecorView(), R.id.right_txt));
		click(picker, R.id.right_txt);
		List<ImageItem> chosen = (List<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
		// The chosen images come back in tap order and match the first two stored paths.
		assertEquals(paths.subList(0, 2), Arrays.asList(chosen.get(0).getImagePath(), chosen.get(1).getImagePath()));
	}
}
