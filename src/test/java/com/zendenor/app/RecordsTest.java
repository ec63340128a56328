/*
 * Drives the app's work-record screens end to end under Robolectric, against a server started
 * before each test. Each test seeds data through raw command posts, then checks both the rendered
 * lists and the server's store. The helpers build fixtures in order: job() names a company and
 * posts an approved job, resume() files an approved resume, and invite() creates a record and
 * replays status changes on it. list(), rows(), text() and tap() read a fragment tab's ListView.
 * act() combines them to open a row's detail, press a button, go back and deliver the detail's
 * result to the tab so it reloads.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.activity.me.ApplyForPersonnelManagerActivity;
import com.zendenor.app.activity.me.CollectActivity;
import com.zendenor.app.activity.me.FirmCommentUser;
import com.zendenor.app.activity.me.MeReleaseManagerActivity;
import com.zendenor.app.activity.me.MyEmploymentActivity;
import com.zendenor.app.activity.me.VideoRecoderActivity;
import com.zendenor.app.chat.VideoCallActivity;
import com.zendenor.app.fragment.*;
import com.zendenor.app.models.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Work records: collection, employment records and offers, applicants, ratings, own postings, video records (J31-J36, J38). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Shared password for every account the tests in this class register or log in with.
	 */
	private static final String PW = "123456";

	@Before
	public void setUp() {
		// Starts the backend before every test; the later assertions on server.getStore() read
		// what this server recorded.
		startServer();
	}

	/**
	 * Pulls the first string value for key out of a JSON reply with a regex rather than a parser:
	 * for {"code":"0","id":"42"} and key id it yields 42. The lazy prefix stops at the first
	 * match. If the key is missing or its value is not a quoted string, nothing matches and the
	 * whole reply comes back unchanged.
	 */
	private static String field(String json, String key) {
		return json.replaceAll("(?s).*?\"" + key + "\":\"([^\"]*)\".*", "$1");
	}


	/** Gives the company a name and one live job "周末服务员"; returns the job id. */
	private String job(String comp) throws Exception {
		// The company name is set first, since the collect list later shows 星光餐饮 for this job.
		post("cmd", "701", "id", comp, "action", "1", "company", "星光餐饮");
		// The job id is parsed from the reply, and the job is then approved directly on the server
		// object rather than through a command.
		String job = field(post("cmd", "304", "usid", comp, "title", "周末服务员", "basepay", "20", "payunit", "元/小时"), "id");
		server.approveJob(job);
		return job;
	}

	/** A complete, approved resume for the person. */
	private void resume(String usid) throws Exception {
		post("cmd", "603", "usid", usid, "name", "李明", "sex", "男", "age", "20", "tall", "175", "school", "华南大学",
				"profess", "数学", "phone", "13800000009");
		server.approveResume(usid);
	}

	/** The company invites the person to the job (704), then the record takes the given states (711); returns its id. */
	private String invite(String comp, String job, String usid, String... states) throws Exception {
		// The record id is parsed from the 704 reply. Each state is then posted in the order
		// given, so invite(…, "1", "5", "7") replays three changes and leaves the record in the
		// last one.
		String id = field(post("cmd", "704", "compid", comp, "usid", usid, "jobid", job), "id");
		for (String s : states) {
			post("cmd", "711", "id", id, "status", s);
		}
		return id;
	}

	/** The list of the screen's tab. */
	private ListView list(Activity screen, Class<?> tab, int id) {
		// Searches the activity's support fragments for the first instance of the tab class. The
		// height check fails the test if that tab's view was laid out with no room.
		for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				assertTrue("the tab has room on screen", f.getView().getHeight() > 0);
				return (ListView) f.getView().findViewById(id);
			}
		}
		// Reached only when no attached fragment is of that class.
		throw new AssertionError(tab.getName());
	}

	private static int rows(ListView l) {
		// Counts data rows only: header and footer views are taken off the adapter count, and a
		// list whose adapter is not set yet counts as empty.
		return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The text the list's adapter draws into the view id of the first row. */
	private static String text(ListView l, int id) {
		// Position 1 is used as the first data row, which expects a single header view at position
		// 0. getView gets no recycled view, so the adapter inflates and binds a fresh one.
		return ((TextView) l.getAdapter().getView(1, null, l).findViewById(id)).getText().toString();
	}

	/** Taps the first row of a tab; the intent it starts for a result. */
	private Intent tap(Activity screen, ListView l) throws Exception {
		// Clicks position 1 as the first row. The lookup after it fails with a
		// NullPointerException if the click did not start an activity for a result.
		l.performItemClick(null, 1, 0);
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Presses a button of the detail screen, goes back and hands the result to the tab that opened it. */
	private void act(Activity screen, Class<?> tab, int list, int button) throws Exception {
		Intent started = tap(screen, list(screen, tab, list));
		Activity detail = open(started);
		click(detail, button);
		// Every action button used with this helper is expected to end with the same success
		// toast.
		assertEquals("操作成功", lastToast());
		// left_img closes the detail screen; its result intent is then read from the detail's
		// shadow.
		click(detail, R.id.left_img);
		// The finished detail's result is handed to the tab by hand with RESULT_OK. settle() then
		// lets the tab's reload finish before the caller counts rows.
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		settle();
	}

	@Test
	public void j31_collectedJobIsListedAndOpensItsDetail() throws Exception {
		String job = job(register("13900000001", PW, "1"));
		login("13800000001", PW, "0");
		Activity detail = launch(PartTimeJobDetailActivity.class, new Intent().putExtra("jobId", job));
		// right_txt on the job detail collects the job. The collect screen is launched afterwards
		// so it loads its list from the server.
		click(detail, R.id.right_txt);
		assertEquals("收藏成功", lastToast());
		Activity collect = launch(CollectActivity.class, new Intent());
		ListView l = (ListView) collect.findViewById(R.id.my_list);
		assertEquals(1, rows(l));
		assertEquals("周末服务员", text(l, R.id.job_content));
		assertEquals("星光餐饮", text(l, R.id.job_location));
		l.performItemClick(null, 1, 0);
		// Tapping the row must pass the same job id on to the detail screen it starts.
		assertEquals(job, nextStarted(collect).getStringExtra("jobId"));
	}

	@Test
	public void j32_personAcceptsAnOfferAndConfirmsWork() throws Exception {
		String comp = register("13900000001", PW, "1"), job = job(comp);
		login("13800000001", PW, "0");
		// The invite goes to the logged-in person, whose id the login stored in the UserInfo
		// singleton.
		invite(comp, job, UserInfo.getInstance().getUserid());
		Activity screen = launch(MyEmploymentActivity.class, new Intent());
		ListView invites = list(screen, EmploymentInviteFragment.class, R.id.invite_fragment_Listview);
		assertEquals("星光餐饮", text(invites, R.id.all_fragment_item_firm));
		act(screen, EmploymentInviteFragment.class, R.id.invite_fragment_Listview, R.id.btn_bottom_right);
		// The same invites list object is checked again after act(), so the tab must refresh in
		// place rather than be replaced.
		assertEquals(0, rows(invites));
		assertEquals(1, rows(list(screen, EmploymentMeaningFragment.class, R.id.meaning_fragment_Listview)));
		act(screen, EmploymentMeaningFragment.class, R.id.meaning_fragment_Listview, R.id.btn_bottom_right);
		assertEquals(0, rows(list(screen, EmploymentMeaningFragment.class, R.id.meaning_fragment_Listview)));
		assertEquals(1, rows(list(screen, EmploymentAcknowledgedFragment.class, R.id.acknowledged_fragment_Listview)));
		// After two accepts, the single record in the store is expected to carry status 5, the
		// same value j34 posts directly.
		assertEquals("5", server.getStore().records.get(0).s("status"));
	}

	@Test
	public void j33_personRatesACompanyAndItsCommentsShowIt() throws Exception {
		String comp = register("13900000001", PW, "1"), job = job(comp);
		login("13800000001", PW, "0");
		// Replaying states 1, 5 and 7 places the record in the completed tab without going through
		// the screens.
		invite(comp, job, UserInfo.getInstance().getUserid(), "1", "5", "7");
		Activity screen = launch(MyEmploymentActivity.class, new Intent());
		Activity detail = open(tap(screen, list(screen, EmploymentCompletedFragment.class, R.id.comployment_fragment_Listview)));
		click(detail, R.id.btn_bottom_left);
		Activity rate = open(nextStarted(detail));
		assertEquals("星光餐饮的评价", ((TextView) rate.findViewById(R.id.title)).getText().toString());
		click(rate, R.id.btn_commit);
		// Committing before anything is entered must be refused with the empty-content toast.
		assertEquals("请输入评价内容", lastToast());
		click(rate, R.id.mark_one_4);
		click(rate, R.id.comment_user_2);
		type(rate, R.id.comment_user_content, "老板很好");
		click(rate, R.id.btn_commit);
		assertEquals("评论成功", lastToast());
		// The stored comment's type is expected to be 2 when a person rates a company, against 3
		// in j35 when a company rates a worker.
		assertEquals("2", server.getStore().companyComments.get(0).s("type"));
		assertTrue(rate.isFinishing());
		// The comments list opened from the same detail must now show the text just submitted.
		click(detail, R.id.btn_comment);
		Activity comments = open(nextStarted(detail));
		ListView l = (ListView) comments.findViewById(R.id.comment_list_view);
		assertEquals("老板很好", text(l, R.id.comment_contents));
	}

	@Test
	public void j34_companySelectsInvitesAndCompletesAnApplicant() throws Exception {
		login("13900000001", PW, "1");
		// The company is logged in here and the person only registered, so the applicant's data
		// comes from posts and the resume helper.
		String comp = UserInfo.getInstance().getUserid(), job = job(comp), usid = register("13800000001", PW, "0");
		resume(usid);
		// A 303 post with zhaopinid set to the job creates the application record; its id is kept
		// for the later status change.
		String rec = field(post("cmd", "303", "usid", usid, "zhaopinid", job, "compid", comp), "id");
		Activity screen = launch(ApplyForPersonnelManagerActivity.class, new Intent());
		ListView all = list(screen, ApplyForPersonnelAllFragment.class, R.id.my_list);
		assertEquals("李明", text(all, R.id.name_value));
		Activity detail = open(tap(screen, all));
		click(detail, R.id.right_txt);
		// right_txt on the applicant detail must start a video call addressed to the applicant's
		// user id.
		Intent call = nextStarted(detail);
		assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(usid, call.getStringExtra("receive_id"));
		act(screen, ApplyForPersonnelAllFragment.class, R.id.my_list, R.id.btn_bottom_right);
		assertEquals(1, rows(list(screen, ApplyForPersonnelDeterminedFragment.class, R.id.my_list)));
		act(screen, ApplyForPersonnelDeterminedFragment.class, R.id.my_list, R.id.btn_bottom_right);
		assertEquals(0, rows(list(screen, ApplyForPersonnelDeterminedFragment.class, R.id.my_list)));
		// Status 5 is set directly through a 711 post, and the screen is launched again so its
		// tabs fetch the changed record.
		post("cmd", "711", "id", rec, "status", "5");
		screen = launch(ApplyForPersonnelManagerActivity.class, new Intent());
		act(screen, ApplyForPersonnelHasDeterminedFragment.class, R.id.my_list, R.id.btn_bottom_left);
		assertEquals(0, rows(list(screen, ApplyForPersonnelHasDeterminedFragment.class, R.id.my_list)));
		assertEquals(1, rows(list(screen, ApplyForPersonnelHistoricalRecordFragment.class, R.id.my_list)));
		// After the last action, the single record is expected to end at status 7, the same final
		// state the invite helper replays in j33 and j35.
		assertEquals("7", server.getStore().records.get(0).s("status"));
	}

	@Test
	public void j35_companyRatesAWorkerAndTheWorkersCommentsShowIt() throws Exception {
		login("13900000001", PW, "1");
		String comp = UserInfo.getInstance().getUserid(), usid = register("13800000001", PW, "0");
		resume(usid);
		invite(comp, job(comp), usid, "1", "5", "7");
		Activity screen = launch(ApplyForPersonnelManagerActivity.class, new Intent());
		Activity detail = open(tap(screen, list(screen, ApplyForPersonnelHistoricalRecordFragment.class, R.id.my_list)));
		click(detail, R.id.btn_bottom_left);
		Activity rate = open(nextStarted(detail));
		click(rate, R.id.btn_commit);
		assertEquals("请输入评价内容", lastToast());
		// mark_2_3 and comment_user_3 choose the values checked at the end, where star2 and type
		// are both stored as 3.
		click(rate, R.id.mark_2_3);
		click(rate, R.id.comment_user_3);
		type(rate, R.id.comment_user_content, "做事认真");
		click(rate, R.id.btn_commit);
		assertEquals("评论成功", lastToast());
		click(detail, R.id.comment_layout);
		Activity comments = open(nextStarted(detail));
		// Tapping comment_layout on a worker's detail must open the company's comment screen for
		// that user.
		assertEquals(FirmCommentUser.class, comments.getClass());
		ListView l = (ListView) comments.findViewById(R.id.comment_list_view);
		assertEquals("做事认真", text(l, R.id.comment_contents));
		assertEquals("3", server.getStore().userComments.get(0).s("star2"));
		assertEquals("3", server.getStore().userComments.get(0).s("type"));
	}

	/** Long-presses the first row of a tab and confirms in the dialog. */
	private void confirmOnFirstRow(ListView l) throws Exception {
		// The long-click listener is called directly with position 1 as the first row. The confirm
		// dialog it opens is taken as the latest dialog, and its tv_change button is pressed.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
		settle();
	}

	@Test
	public void j36_companyTakesAPostingDownAndDeletesIt() throws Exception {
		login("13900000001", PW, "1");
		job(UserInfo.getInstance().getUserid());
		Activity screen = launch(MeReleaseManagerActivity.class, new Intent());
		ListView live = list(screen, AmLookingReleaseFragment.class, R.id.my_list_view);
		assertEquals("周末服务员", text(live, R.id.title_value));
		confirmOnFirstRow(live);
		assertEquals(0, rows(live));
		// Taking the posting down keeps it in the store with status 2. A fresh launch is needed to
		// see it in the off tab.
		assertEquals("2", server.getStore().jobs.get(0).s("status"));
		screen = launch(MeReleaseManagerActivity.class, new Intent());
		ListView off = list(screen, HasOffReleaseFragment.class, R.id.my_list_view);
		assertEquals(1, rows(off));
		confirmOnFirstRow(off);
		assertEquals(0, rows(off));
		// Confirming on the off tab removes the job from the store entirely.
		assertTrue(server.getStore().jobs.isEmpty());
	}

	@Test
	public void j38_videoRecordsArePaged() throws Exception {
		login("13800000001", PW, "0");
		String usid = UserInfo.getInstance().getUserid(), comp = register("13900000001", PW, "1");
		Activity screen = launch(VideoRecoderActivity.class, new Intent());
		// Before any records exist the list is empty, which rows() also reports when no adapter is
		// set.
		assertEquals(0, rows((ListView) screen.findViewById(R.id.my_listview)));
		post("cmd", "701", "id", comp, "action", "1", "company", "星光餐饮");
		// Twelve records against a first page of ten, so one more page holds the last two.
		for (int i = 0; i < 12; i++) {
			post("cmd", "713", "usid", usid, "compid", comp, "status", "1");
		}
		screen = launch(VideoRecoderActivity.class, new Intent());
		ListView l = (ListView) screen.findViewById(R.id.my_listview);
		assertEquals(10, rows(l));
		assertEquals("星光餐饮", text(l, R.id.company_value));
		// The view at the last position is taken as the footer. Clicking its first child loads the
		// next page into the same list.
		click(((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0));
		assertEquals(12, rows(l));
	}
}
