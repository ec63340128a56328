/*
 * Drives the job map screen against a local server that setUp seeds with three companies, each
 * owning one approved job: two close to the fixed device location and one several degrees away.
 * The helpers read the map's overlays by the usid stored in each marker's extra info, pick rows
 * from the latest popup or dialog list, and look up category and city ids from the store or the
 * server. The first test checks area and industry filtering and that a company sees a person who
 * reported a position; the second follows a marker's job list into the job detail screen and then
 * into an invitation.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.activity.parttimejob.MapLookingForJobActivity;
import com.zendenor.app.models.City;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Searching on the map, the jobs behind a marker and invitations (J14, J15). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	private String near, other, far;

	@Before
	public void setUp() throws Exception {
		// startServer has to run first, because company() posts to the server and reads its store.
		startServer();
		// the splash's fix (J49): the stand-in's default point in 北京
		LocationBean.getInstance().setLatitude(39.915).setLongitude(116.404);
		// near and other lie within about 0.005 degrees of the fixed point, and far lies about ten
		// degrees away. Each field holds the id of the company's job, not of the company.
		near = company("13900000001", "116.41", "39.92", "餐饮");
		other = company("13900000002", "116.40", "39.91", "教育");
		far = company("13900000003", "121.47", "31.23", "餐饮");
	}


	/**
	 * Linear scan of the seeded categories by display name. It returns null when none matches, and
	 * company() would then post that as the trade id.
	 */
	private static String cate(String name) {
		for (Store.Rec c : server.getStore().categories) {
			if (c.s("cname").equals(name)) {
				return c.s("cateid");
			}
		}
		return null;
	}

	/** A company at the point with one live job of the industry; returns its id. */
	private static String company(String phone, String lng, String lat, String trade) throws Exception {
		// Reuses the account if the phone is already registered, because user() then returns a
		// record. Otherwise it registers the phone with iscompany "1".
		String id = user(phone) == null ? register(phone, "secret1", "1") : user(phone).s("userid");
		// cmd 701 with action 1 stores the company name and the x/y pair as longitude and
		// latitude. Appending the phone to the trade keeps each name distinct.
		post("cmd", "701", "action", "1", "id", id, "company", trade + phone, "x", lng, "y", lat);
		// cmd 304 creates the job, and its JSON answer is parsed into a Map only to read the id.
		String job = (String) new Gson().fromJson(post("cmd", "304", "usid", id, "title", trade + "兼职", "tradeid",
				cate(trade), "city", "北京"), Map.class).get("id");
		server.approveJob(job);
		return job;
	}

	private static List<String> markers(Activity a) {
		List<String> ids = new ArrayList<String>();
		// Every overlay is cast to Marker, so the map must hold only markers when this runs. The
		// ids keep the order of getOverlays().
		for (Overlay o : map(a).getOverlays()) {
			ids.add(((Marker) o).getExtraInfo().getString("usid"));
		}
		return ids;
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	private static AdapterView<?> popupList() {
		// Takes whichever popup the application opened last, so it must be called right after the
		// click that opens the wanted one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (AdapterView<?>) popup.getContentView().findViewById(R.id.type_list);
	}

	private static String cityId(String name) throws Exception {
		// Pulls a cityid value out of the raw JSON. (?s) lets .* cross line breaks, and the greedy
		// prefix makes it the last cityid in the answer. If none appears, replaceAll leaves the
		// whole response unchanged.
		return post("cmd", "103", "type", "city", "city", name).replaceAll("(?s).*\"cityid\":\"([^\"]*)\".*", "$1");
	}

	private static void clickRow(AdapterView<?> list, int row) throws Exception {
		// The row view is built through the adapter so the click works even when the list has laid
		// out no children. The row is passed as both position and id, and settle lets the click's
		// work finish.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		settle();
	}

	@Test
	public void j14_personSeesCompaniesNearbyAndFiltersThem_companySeesPeople() throws Exception {
		login("13800000021", "secret1", "0");
		String nearId = user("13900000001").s("userid"), otherId = user("13900000002").s("userid");
		// The city is chosen before launch, so the area popup lists that city's districts.
		UserInfo.getInstance().setSelectCity("上海").setSelectCityId(cityId("上海"));
		Activity a = launch(MapLookingForJobActivity.class, new Intent().putExtra("option_type", 1));
		click(a, R.id.btn_area);
		assertEquals("黄浦区", ((City) popupList().getAdapter().getItem(1)).getCity());
		List<String> shown = markers(a);
		// Exactly two markers are expected: far is left out although it shares near's industry.
		assertEquals(2, shown.size());
		assertTrue(shown.contains(nearId) && shown.contains(otherId));
		click(a, R.id.btn_industry);
		// After row 1 of the industry popup only near's company remains, so that row has to match
		// near's category and not other's.
		clickRow(popupList(), 1);
		assertEquals("[" + nearId + "]", markers(a).toString());

		String person = UserInfo.getInstance().getUserid();
		// cmd 204 reports the person's position next to the fixed point, so the company logged in
		// next finds that person on its map.
		post("cmd", "204", "id", person, "x", "116.405", "y", "39.916");
		login("13900000004", "secret1", "1");
		Activity main = launch(MainActivity.class, new Intent());
		// For a company account, the main screen's map shows people rather than companies.
		click(main, R.id.btn_entrepreneurship);
		assertEquals("[" + person + "]", markers(main).toString());
	}

	@Test
	public void j15_aMarkersJobsOpenTheDetail_aCompanyInvitesTheUser() throws Exception {
		login("13800000022", "secret1", "0");
		String nearId = user("13900000001").s("userid"), person = UserInfo.getInstance().getUserid();
		Activity a = launch(MapLookingForJobActivity.class, new Intent().putExtra("option_type", 1));
		// Clicks only the marker whose usid is near's company; the job list dialog it opens is
		// read after settle.
		for (Overlay o : map(a).getOverlays()) {
			if (nearId.equals(((Marker) o).getExtraInfo().getString("usid"))) {
				map(a).performMarkerClick((Marker) o);
			}
		}
		settle();
		// Row 0 of the dialog's list is near's only job, so the detail screen must get near as
		// jobId.
		clickRow((AdapterView<?>) dialogView(a, "MapSelectJobDialog", R.id.job_list), 0);
		Intent detail = nextStarted(a);
		assertEquals(PartTimeJobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(near, detail.getStringExtra("jobId"));

		post("cmd", "204", "id", person, "x", "116.405", "y", "39.916");
		login("13900000001", "secret1", "1");
		Activity main = launch(MainActivity.class, new Intent());
		click(main, R.id.btn_entrepreneurship);
		// Overlay 0 is taken as the person's marker. This holds because only this person reported
		// a position in this test.
		map(main).performMarkerClick((Marker) map(main).getOverlays().get(0));
		settle();
		// For a company, the same dialog lists the company's own jobs, and choosing row 0 invites
		// the marker's person to that job.
		clickRow((AdapterView<?>) dialogView(main, "MapSelectJobDialog", R.id.job_list), 0);
		assertEquals("邀请成功", lastToast());
		// The invitation is checked on the server: the cmd 606 answer for the person with status 4
		// must name near's job.
		assertTrue(post("cmd", "606", "usid", person, "status", "4").contains("\"jobid\":\"" + near + "\""));
	}
}
