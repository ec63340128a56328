/*
 * Tests the main screen: which tabs a guest, a person and a company get, the home page's banners
 * and category grid, and choosing a city or a province and its cities. Before each test, setUp
 * starts a fresh server and caches the server's banner reply to disk. The tests launch screens
 * through AppDriver, hand picker results back by hand and read tab fragments from the main pager.
 * The account type passed to login, "0" or "1", decides which fragments the same buttons show.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.utils.FileHelper;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.activity.SelectProvinceOrCityActivity;
import com.zendenor.app.activity.WebViewActivity;
import com.zendenor.app.activity.homepage.PartTimeJobActivity;
import com.zendenor.app.chat.ConnetionService;
import com.zendenor.app.fragment.EntrepreneurshipFragment;
import com.zendenor.app.fragment.FirmReleaseFragment;
import com.zendenor.app.fragment.HomePageFragment;
import com.zendenor.app.fragment.InformationFragment;
import com.zendenor.app.fragment.MapFindPersonOrJobFragment;
import com.zendenor.app.models.City;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main tab shell, the home page and choosing a city (J03, J07, J08). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() throws Exception {
		startServer();
		// Saves the server's command 101 reply for advpos 1 in the cache path under the name
		// banner before any screen starts.
		FileHelper.saveStringToFile(Constants.CachePath, "banner", post("cmd", "101", "advpos", "1"));
	}

	/** The fragment of the tab now shown. */
	private Object tab(Activity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_view_pager);
		// getItem may build a new fragment for the current page, so callers only check its type,
		// never its state.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private void clickRow(Activity a, int listId, int row) throws Exception {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// Passes a freshly made row view, with the row number as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		settle();
	}

	@Test
	public void j03_tabsForAGuestAPersonAndACompany() throws Exception {
		Activity main = launch(MainActivity.class, new Intent());
		// Even for a guest, the main screen starts the chat connection service on launch.
		assertEquals(ConnetionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(tab(main) instanceof HomePageFragment);
		click(main, R.id.btn_information);
		// A guest tapping the information tab is sent to login.
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次将退出" + main.getString(R.string.app_name) + "!", lastToast());
		// The first back press only warns with the toast; the second one finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		login("13800000011", "secret1", "0");
		main = launch(MainActivity.class, new Intent());
		// A personal account (type "0") gets no installment tab button.
		assertEquals(View.GONE, main.findViewById(R.id.btn_installment).getVisibility());
		click(main, R.id.btn_entrepreneurship);
		assertTrue(tab(main) instanceof EntrepreneurshipFragment);
		click(main, R.id.btn_information);
		assertTrue(tab(main) instanceof InformationFragment);

		login("13800000012", "secret1", "1");
		main = launch(MainActivity.class, new Intent());
		click(main, R.id.btn_installment);
		assertTrue(tab(main) instanceof FirmReleaseFragment);
		click(main, R.id.btn_entrepreneurship);
		// For a company (type "1") the entrepreneurship button leads to the map find-person tab
		// and is relabelled 快速找人.
		assertTrue(tab(main) instanceof MapFindPersonOrJobFragment);
		assertEquals("快速找人", ((TextView) main.findViewById(R.id.btn_entrepreneurship_tv)).getText().toString());
		click(main, R.id.btn_information);
		assertTrue(tab(main) instanceof InformationFragment);
	}

	@Test
	public void j07_homeShowsBannersAndCategoriesAndOpensThem() throws Exception {
		Activity main = launch(MainActivity.class, new Intent());
		Store db = server.getStore();
		ViewPager banners = (ViewPager) main.findViewById(R.id.ad_viewpager);
		// One indicator dot per banner in the store.
		assertEquals(db.banners.size(), ((LinearLayout) main.findViewById(R.id.dot_layout)).getChildCount());
		int first = banners.getCurrentItem();
		settle();
		settle();
		// Two settle rounds let the banner auto-scroll move exactly one page on.
		assertEquals(first + 1, banners.getCurrentItem());
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.part_time_job_grid_view);
		// The grid shows 8 categories; its first item opens the job list with the first category's
		// name and id as extras.
		assertEquals(8, grid.getAdapter().getCount());
		clickRow(main, R.id.part_time_job_grid_view, 0);
		Intent list = nextStarted(main);
		assertEquals(PartTimeJobActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(db.categories.get(0).s("cname"), list.getStringExtra("cname"));
		assertEquals(db.categories.get(0).s("cateid"), list.getStringExtra("cateId"));

		Intent web = null;
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
		}
		// One started intent is taken per banner, and the last one aimed at WebViewActivity is
		// kept; if none is, web stays null and open fails.
		for (int i = 0; i < db.banners.size(); i++) {
			Intent next = nextStarted(main);
			web = next.getComponent().getClassName().equals(WebViewActivity.class.getName()) ? next : web;
		}
		Activity page = open(web);
		assertEquals("活动详情", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The web screen loads the first banner's link path under the title 活动详情.
		assertEquals(db.banners.get(0).s("linkpath"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void j08_aChosenCityIsShownAndKeptAndAProvinceLeadsToItsCities() throws Exception {
		Activity main = launch(MainActivity.class, new Intent());
		click(main, R.id.left_layout);
		Intent pick = nextStarted(main);
		Activity cities = open(pick);
		AdapterView<?> list = (AdapterView<?>) cities.findViewById(R.id.exlist_view);
		// The city list starts with 北京.
		assertEquals("北京", ((City) list.getAdapter().getItem(0)).getCity());
		type(cities, R.id.search_edit, "州");
		settle();
		// Searching 州 leaves 3 cities, and the third one, row 2, is 杭州.
		assertEquals(3, list.getAdapter().getCount());
		clickRow(cities, R.id.exlist_view, 2);
		Intent result = shadowOf(cities).getResultIntent();
		assertEquals("杭州", result.getStringExtra("cityName"));
		// The picker's result is handed back to the main screen by hand, and the left title shows
		// the city.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
		settle();
		assertEquals("杭州", ((TextView) main.findViewById(R.id.left_txt)).getText().toString());
		// Dropping the UserInfo singleton and rebuilding it with restData shows the chosen city
		// and its id were saved, not just held in memory.
		UserInfo.userInfo = null;
		UserInfo kept = UserInfo.getInstance().restData(main);
		assertEquals("杭州", kept.getSelectCity());
		assertEquals(result.getStringExtra("cityId"), kept.getSelectCityId());

		Activity provinces = launch(SelectProvinceOrCityActivity.class, new Intent());
		assertEquals("选择省份", ((TextView) provinces.findViewById(R.id.title)).getText().toString());
		// With no provinceId the screen lists provinces, where row 4 is 广东.
		clickRow(provinces, R.id.my_list, 4);
		Intent prov = shadowOf(provinces).getResultIntent();
		assertEquals("广东", prov.getStringExtra("name"));
		Activity cityOf = launch(SelectProvinceOrCityActivity.class,
				new Intent().putExtra("provinceId", prov.getStringExtra("id")));
		clickRow(cityOf, R.id.my_list, 1);
		assertEquals("深圳", shadowOf(cityOf).getResultIntent().getStringExtra("name"));
	}
}
