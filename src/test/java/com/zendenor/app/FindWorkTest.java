/*
 * Tests the part-time job lists against the replacement server's Store: the job list and the
 * job-seeker list of a category, the job fair, the job detail, company comments and reports. Jobs
 * and job-wanted ads are put straight into the store under its lock, shaped as live records, so
 * the screens load them over the normal requests. The helpers find rows and fragments, tap items,
 * pull to refresh, load more and pick filter entries. After each tap, settle lets the request and
 * its callback finish before anything is asserted.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.activity.entrepreneurship.JoinUsActivity;
import com.zendenor.app.activity.entrepreneurship.SmallActivity;
import com.zendenor.app.activity.homepage.CommentActivity;
import com.zendenor.app.activity.homepage.PartTimeJobActivity;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.activity.me.MeResumeActivity;
import com.zendenor.app.fragment.JobWantedListFragment;
import com.zendenor.app.fragment.JoinUsListFragment;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;
import com.zendenor.server.Store.Rec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job lists with filters, job seekers, the job fair, the job detail, comments and reports (J09 to J13). */
@RunWith(RobolectricTestRunner.class)
public class FindWorkTest {
	/**
	 * Set by setUp to the fresh server's store, shared by the helpers and the tests.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = startServer().getStore();
	}

	/** Id of a seeded category or region (the city of a same-named province) by name. */
	private String id(String name) {
		// Scans every category and then every region without stopping, so the last match wins;
		// regions come after categories, so a region beats a category of the same name, and null
		// comes back when nothing matches.
		String id = null;
		for (Rec c : store.categories) {
			id = c.s("cname").equals(name) ? c.s("cateid") : id;
		}
		for (Rec r : store.regions) {
			id = r.s("name").equals(name) ? r.s("id") : id;
		}
		return id;
	}


	/** A live job as 304 stores it once approved. */
	private String job(String compid, String title, String mcateid, String tradeid, String scateid, String area) {
		// The store object is the one the running server reads and writes, so the job is added
		// under its lock.
		synchronized (store) {
			// status 1, istop 0, a fixed uptime and zero views make the job show like an approved
			// one; the returned id is the one the store just issued.
			Rec j = new Rec("id", store.id(), "compid", compid, "title", title, "mcateid", mcateid, "tradeid", tradeid,
					"scateid", scateid, "area", area, "basepay", "100", "payunit", "元/天", "paymode", "日结", "number", "5",
					"contents", "负责" + title, "address", "学院路1号", "phone", "", "x", "116.3", "y", "39.9", "status", "1",
					"istop", "0", "brownums", "0", "uptime", "2024-05-01 10:00:00");
			store.jobs.add(j);
			return j.s("id");
		}
	}

	/** The view of the activity's page fragment of that class. */
	private View page(Activity a, Class<? extends Fragment> cls) {
		// Returns null when no fragment of that class is attached.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int rows(ListView l) {
		// Unwrapping the header adapter counts data rows only, leaving out the pull header and the
		// load-more footer; lists without a header or footer would fail this cast.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps a row by list position (data row i is position i + 1, after the header). */
	private Intent tapRow(Activity a, AdapterView<?> l, int position) throws Exception {
		// The click goes in with a null view, so the list's item listener must act on the position
		// alone.
		l.performItemClick(null, position, 0);
		settle();
		// The intent the tap started, or null if it started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the footer, as reaching the list's end does. */
	private void loadMore(ListView l) throws Exception {
		((android.view.ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
		settle();
	}

	/** Pulls the list down past its header and lets go. */
	private void pull(ListView l) throws Exception {
		// Down at y 10, moves to 200 and 400, then up at 400, all at x 50: far enough past the
		// header for the list to refresh from the first page.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			l.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
		settle();
	}

	/** Picks an entry of the drop-down popup the last filter tap opened. */
	private void pick(int index) throws Exception {
		// The filter's options sit in the most recent popup window, so this must follow the tap
		// that opened it.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.type_list)).performItemClick(null, index, 0);
		settle();
	}

	private Intent cateIntent(String cname) {
		// The same name and id extras the home grid puts on the list screen's intent.
		return new Intent().putExtra("cname", cname).putExtra("cateId", id(cname));
	}

	@Test
	public void j09_jobListPagesFiltersByAreaOfTheChosenCityAndOpensTheDetailBehindLogin() throws Exception {
		String comp = register("13900000001", "secret1", "1");
		// Eleven tutoring jobs, of which only the one made at i == 3 is in 徐汇区; the waiter job
		// belongs to another category and never shows.
		for (int i = 0; i < 11; i++) {
			job(comp, "家教" + i, id("家教辅导"), id("教育"), id("家教"), id(i == 3 ? "徐汇区" : "黄浦区"));
		}
		job(comp, "服务员", id("餐饮服务"), id("餐饮"), id("服务员"), id("黄浦区"));
		UserInfo.getInstance().setSelectCityId(id("上海"));
		Activity a = launch(PartTimeJobActivity.class, cateIntent("家教辅导"));
		View p = page(a, JoinUsListFragment.class);
		ListView l = (ListView) p.findViewById(R.id.myList);
		// First page of 10, then 11 after loading more, and back to 10 after the pull reloads page
		// one.
		assertEquals(10, rows(l));
		loadMore(l);
		assertEquals(11, rows(l));
		pull(l);
		assertEquals(10, rows(l));
		click(p.findViewById(R.id.btn_area));
		// Entry 2 of the area popup for 上海 is 徐汇区, which leaves the single job made at i == 3.
		pick(2);
		assertEquals("徐汇区", ((TextView) p.findViewById(R.id.area_name)).getText());
		assertEquals(1, rows(l));
		// Position 1 is the first data row, after the header; a guest is sent to login instead of
		// the detail.
		assertEquals(LoginActivity.class.getName(), tapRow(a, l, 1).getComponent().getClassName());
		login("13800000001", "secret1", "0");
		Intent detail = tapRow(a, l, 1);
		assertEquals(PartTimeJobDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The fourth job in the store is the one made at i == 3, the only row left.
		assertEquals(store.jobs.get(3).s("id"), detail.getStringExtra("jobId"));
	}

	/** A live job-wanted ad as 403 stores it. */
	private void wanted(String usid, String title, String trade, String job) {
		synchronized (store) {
			// Every ad is in 北京, 海淀区, with trade and job type set from the arguments.
			store.wanted.add(new Rec("id", store.id(), "usid", usid, "title", title, "mcateid", trade, "scateid", job, "city",
					id("北京"), "area", id("海淀区"), "worktime", "", "status", "1", "uptime", "2024-05-01 10:00:00"));
		}
	}

	@Test
	public void j10_jobSeekersOfACategoryNarrowByIndustryAndOpenTheSeekersResume() throws Exception {
		String tutor = register("13700000001", "secret1", "0");
		wanted(tutor, "周末家教", id("教育"), id("家教"));
		wanted(register("13700000002", "secret1", "0"), "晚间服务员", id("餐饮"), id("服务员"));
		Activity a = launch(PartTimeJobActivity.class, cateIntent("家教辅导"));
		click(a, R.id.title_two);
		View p = page(a, JobWantedListFragment.class);
		ListView l = (ListView) p.findViewById(R.id.myList);
		// Both ads show before any filter is chosen.
		assertEquals(2, rows(l));
		click(p.findViewById(R.id.btn_job));
		// Entry 1 of the job-type popup is 家教, which drops the waiter's ad.
		pick(1);
		assertEquals("家教", ((TextView) p.findViewById(R.id.job_value)).getText());
		assertEquals(1, rows(l));
		click(p.findViewById(R.id.btn_industry));
		// Entry 2 of the industry popup is 教育, which the remaining ad still matches.
		pick(2);
		assertEquals("教育", ((TextView) p.findViewById(R.id.industry_name)).getText());
		assertEquals(1, rows(l));
		Intent resume = tapRow(a, l, 1);
		assertEquals(MeResumeActivity.class.getName(), resume.getComponent().getClassName());
		// The row opens the seeker's resume, keyed by the seeker's usid.
		assertEquals(tutor, resume.getStringExtra("usid"));
		// opened again, the job list's job types come from its own cache (all types while no industry is chosen)
		p = page(launch(PartTimeJobActivity.class, cateIntent("家教辅导")), JoinUsListFragment.class);
		click(p.findViewById(R.id.btn_job));
		// With no industry chosen, 家教 sits at entry 4 of the full list of types instead of entry
		// 1.
		pick(4);
		assertEquals("家教", ((TextView) p.findViewById(R.id.job_value)).getText());
	}

	@Test
	public void j11_jobFairListsCompaniesThenOneCompanysJobsThenOneJob() throws Exception {
		// The fair category's id is looked up by its name as stored, spaces included.
		String fair = id("招  聘 会"), c1 = register("13900000001", "secret1", "1"), c2 = register("13900000002", "secret1", "1");
		job(c1, "展会礼仪", fair, id("文化传媒"), id("礼仪"), id("海淀区"));
		job(c2, "展会派单", fair, id("文化传媒"), id("派单员"), id("海淀区"));
		// The last fair job comes from c2, and the non-fair 家教 job must not appear anywhere in the
		// fair.
		String last = job(c2, "展台搭建", fair, id("物流"), id("配送员"), id("海淀区"));
		job(c1, "家教", id("家教辅导"), id("教育"), id("家教"), id("海淀区"));
		login("13800000001", "secret1", "0");
		Activity small = launch(SmallActivity.class, new Intent().putExtra("cateId", fair));
		ListView l = (ListView) small.findViewById(R.id.myList);
		// Three fair jobs from two companies give two company rows; row 1 is c2, whose job is the
		// newest.
		assertEquals(2, rows(l));
		Intent company = tapRow(small, l, 1);
		assertEquals(JoinUsActivity.class.getName(), company.getComponent().getClassName());
		// The company screen receives the company id under the extra named jobId.
		assertEquals(c2, company.getStringExtra("jobId"));
		Activity jobs = open(company);
		l = (ListView) jobs.findViewById(R.id.myList);
		assertEquals(2, rows(l));
		// The company's first row is its newest job, 展台搭建.
		Activity detail = open(tapRow(jobs, l, 1));
		assertEquals("展台搭建", text(detail, R.id.detail_title));
		server.stop();
		launch(SmallActivity.class, new Intent().putExtra("cateId", fair));
		// With the server stopped the request fails, and the loading dialog must not be left
		// showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void j12_detailCollectsLikesAndSendsTheResumeThroughTheReviewGate() throws Exception {
		String jobId = job(register("13900000001", "secret1", "1"), "周末家教", id("家教辅导"), id("教育"), id("家教"), id("海淀区"));
		login("13800000001", "secret1", "0");
		String me = UserInfo.getInstance().getUserid();
		Activity d = launch(PartTimeJobDetailActivity.class, new Intent().putExtra("jobId", jobId));
		// With no resume yet, sending one opens the resume editor; after it is saved the detail
		// screen is back in front.
		click(d, R.id.btn_send_resume);
		Activity editor = open(nextStarted(d));
		type(editor, R.id.user_name, "张三");
		click(editor, R.id.sex_man);
		type(editor, R.id.age, "20");
		type(editor, R.id.user_height, "175");
		type(editor, R.id.school, "北京大学");
		type(editor, R.id.profess, "数学");
		type(editor, R.id.phone, "13800000001");
		click(editor, R.id.btn_commit);
		assertEquals("修改成功", lastToast());
		assertEquals("周末家教", text(d, R.id.detail_title));
		// The detail view counted one read, this one.
		assertEquals("阅读1次", text(d, R.id.brownums));
		click(d, R.id.right_txt);
		assertEquals("收藏成功", lastToast());
		// Command 622 lists the user's collected jobs; the reply must contain the job just
		// collected.
		assertTrue(post("cmd", "622", "cateid", "1", "page", "1", "usid", me).contains("周末家教"));
		click(d, R.id.znum);
		assertEquals("1赞", text(d, R.id.znum));
		click(d, R.id.btn_send_resume);
		// The send button goes through the review gate: not yet reviewed, then rejected, then
		// approved, and only the last succeeds.
		assertEquals("操作失败，简历还未审核", lastToast());
		server.rejectResume(me);
		click(d, R.id.btn_send_resume);
		assertEquals("操作失败，简历未通过审核", lastToast());
		server.approveResume(me);
		click(d, R.id.btn_send_resume);
		assertEquals("投递简历成功", lastToast());
		// After the resume is sent, the contacted-people count is 1 and the grid shows that user.
		assertEquals("已联系工作的人 （1人）", text(d, R.id.already_job_user_num));
		// This grid has no header, so position 0 is the first user; the zoom screen shows 1/1.
		Activity zoom = open(tapRow(d, (AdapterView<?>) d.findViewById(R.id.already_relation_user), 0));
		assertEquals("1/1", text(zoom, R.id.indicator));
		click(d, R.id.location_btn);
		Activity map = open(shadowOf(d).getNextStartedActivity());
		BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The map has one overlay, the job's marker, at zoom level 13.
		assertEquals(1, m.getOverlays().size());
		assertEquals(13f, m.getMapStatus().zoom, 0);
	}

	@Test
	public void j13_companyCommentsAndAReport() throws Exception {
		String comp = register("13900000001", "secret1", "1");
		for (int i = 1; i <= 2; i++) {
			// Two new users each comment on the company with 4 stars through command 609.
			post("cmd", "609", "usid", register("1370000000" + i, "secret1", "0"), "compid", comp, "star", "4", "contents", "准时结算");
		}
		Activity comments = launch(CommentActivity.class, new Intent().putExtra("id", comp));
		assertEquals(2, rows((ListView) comments.findViewById(R.id.comment_list_view)));
		click(comments, R.id.right_txt);
		Activity report = open(shadowOf(comments).getNextStartedActivity());
		click(report, R.id.btn_commit);
		// Committing without choosing a reason is refused with this toast.
		assertEquals("请输入举报的内容", lastToast());
		click(report, R.id.to_report_select_2);
		type(report, R.id.to_report_content, "拖欠工资");
		click(report, R.id.btn_commit);
		assertEquals("举报成功", lastToast());
		assertTrue(report.isFinishing());
		// Reason option 2 is stored as type "2" against the company's id, and the report screen
		// closes.
		assertEquals("2", store.reports.get(0).s("type"));
		assertEquals(comp, store.reports.get(0).s("compid"));
	}
}
