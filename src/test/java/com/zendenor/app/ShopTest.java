/*
 * Exercises the instalment shop and cooperation screens under Robolectric. Before every test a
 * server is started and a shop user logged in, and the server's store is kept in db for seeding
 * and checks. page() and list() find views inside a screen's fragments, titles() reads product
 * titles from a list, and phoneDetail() walks from the product list to one detail screen. order()
 * builds orders in a chosen state straight through server commands, so the order tabs have data
 * before their screen opens.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendenor.app.activity.installment.ChoosePayWayActivity;
import com.zendenor.app.activity.installment.InstallmentListActivity;
import com.zendenor.app.activity.installment.MerchandiseDetailActivity;
import com.zendenor.app.activity.me.CooperationJoinInActivity;
import com.zendenor.app.activity.me.OrderManagerActivity;
import com.zendenor.app.fragment.AllOrderFragment;
import com.zendenor.app.fragment.MerchandiseBottomOneFragment;
import com.zendenor.app.fragment.MerchandiseBottomTwoFragment;
import com.zendenor.app.fragment.PriceFragment;
import com.zendenor.app.fragment.SalesFragment;
import com.zendenor.app.fragment.ToPromoteFragment;
import com.zendenor.app.fragment.WaitingPaymentFragment;
import com.zendenor.app.fragment.WaitingSendFragment;
import com.zendenor.app.fragment.WaitingSignFragment;
import com.zendenor.app.models.ConfirmOrderBean;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.InstallmentListBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store;
import com.zendenor.server.Store.Rec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The instalment shop: products, detail and plan, confirm order, my orders; and cooperation (J39, J41-J43, J45). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private String usid;
	private Store db;

	@Before
	public void setUp() throws Exception {
		// The store is kept so tests can seed balances and read orders, goods and cooperation
		// requests directly.
		db = startServer().getStore();
		login("13900000002", "secret2", "0");
		usid = UserInfo.getInstance().getUserid();
	}

	/**
	 * Returns the root view of the first attached fragment of the given class, without checking
	 * that it has been laid out.
	 */
	private static View page(Activity a, Class<?> page) {
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + page);
	}

	private static ListView list(Activity a, Class<?> page, int id) {
		return (ListView) page(a, page).findViewById(id);
	}

	private static List<String> titles(ListView l) {
		List<String> out = new ArrayList<String>();
		// Skips position 0 and the last position, treating them as header and footer. Every row in
		// between must be an InstallmentListBean or the cast fails.
		for (int i = 1; i < l.getCount() - 1; i++) {
			out.add(((InstallmentListBean) l.getItemAtPosition(i)).getTitle());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tapRow(AdapterView<?> l, int position) throws Exception {
		l.performItemClick(null, position, 0);
		// settle() runs after the click so whatever the tap starts or loads has finished before
		// the next assertion.
		settle();
	}

	/** The detail screen of the second promoted product of the points mall (星辰手机 X1 黑色). */
	private Activity phoneDetail() throws Exception {
		Activity shop = launch(InstallmentListActivity.class, new Intent().putExtra("mcateid", db.pointsMall));
		// Position 2 is the second product after the header in the promoted tab.
		tapRow(list(shop, ToPromoteFragment.class, R.id.my_list_view), 2);
		return open(nextStarted(shop));
	}

	/**
	 * Creates an order for db.goods at the given index with cmd 805 and returns the order code
	 * parsed from the reply.
	 */
	private String order(int goods, String status) throws Exception {
		Rec g = db.goods.get(goods);
		String code = post("cmd", "805", "usid", usid, "type", "1", "ispay", "0", "goodsid", g.s("id"), "firstpay",
				g.s("wprice"), "fenqi", "6", "fqpay", "100", "mark", "0", "city", "北京", "address", "长安街1号", "idcard", "1")
				.replaceAll("(?s).*\"ordercode\":\"([^\"]*)\".*", "$1");
		// Status "0" stops after the 805 post; any other value also posts 809 for the order code.
		if (!"0".equals(status)) {
			post("cmd", "809", "usid", usid, "ordercode", code);
		}
		// The order just created is taken as the last entry of db.orders, so nothing else may add
		// orders between the post and this read.
		Rec o = db.orders.get(db.orders.size() - 1);
		// Only "2" additionally marks the order sent on the server, using its orderid rather than
		// its code.
		if ("2".equals(status)) {
			server.markOrderSent(o.s("orderid"));
		}
		return code;
	}

	@Test
	public void j41_productsByPromotionSalesAndPriceBothWays() throws Exception {
		Activity shop = launch(InstallmentListActivity.class, new Intent().putExtra("mcateid", db.pointsMall));
		// The promoted tab must list exactly these three titles in this order.
		assertEquals("[蓝牙耳机 S2, 星辰手机 X1 黑色, 星辰手机 X1 白色]", titles(list(shop, ToPromoteFragment.class, R.id.my_list_view)).toString());
		List<String> sales = titles(list(shop, SalesFragment.class, R.id.my_list_view));
		assertEquals(6, sales.size());
		assertEquals("帆布双肩包", sales.get(5));
		ListView price = list(shop, PriceFragment.class, R.id.my_list_view);
		assertEquals("不锈钢保温杯", titles(price).get(0));
		// After two clicks on price_layout, the list is expected in the reverse of its first
		// order, with the cup moving from first to last.
		click(shop, R.id.price_layout);
		click(shop, R.id.price_layout);
		assertEquals("轻薄笔记本 Air 13", titles(price).get(0));
		assertEquals("不锈钢保温杯", titles(price).get(5));
	}

	@Test
	public void j42_detailAndInstalmentPlan() throws Exception {
		// Locks the store object while changing it directly, since the server answering the app's
		// requests reads the same store.
		synchronized (db) {
			db.users.get(usid).put("money", "5000.00");
		}
		// An order made before the detail opens; the second bottom tab is then expected to hold
		// one entry.
		order(0, "1");
		Activity detail = phoneDetail();
		assertEquals("星辰手机 X1 黑色", text(detail, R.id.product_title));
		assertEquals("￥2999.00", text(detail, R.id.wprice));
		assertEquals("121", text(detail, R.id.salenums_num));
		assertTrue(text(page(detail, MerchandiseBottomOneFragment.class), R.id.content_tv).contains("正品行货"));
		assertEquals(1, list(detail, MerchandiseBottomTwoFragment.class, R.id.my_list_view).getCount());

		click(detail, R.id.select_staging_btn);
		// The plan picker is a popup window, so it is read from the application's shadow rather
		// than from the activity.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Position 2 is picked in both grids; the two amounts below are the values the app is
		// expected to show for that choice.
		tapRow((AdapterView<?>) popup.findViewById(R.id.first_pay_grid_view), 2);
		tapRow((AdapterView<?>) popup.findViewById(R.id.by_stages_grid_view), 2);
		assertEquals("￥599.8", text(popup, R.id.merchandise_first_pay));
		assertEquals("￥209.93", text(popup, R.id.merchandise_monthly_payment));
		click(popup.findViewById(R.id.btn_commit));
		// The monthly amount travels to the next screen inside the serialized ConfirmOrderBean
		// under the info extra.
		assertEquals("209.93", ((ConfirmOrderBean) nextStarted(detail).getSerializableExtra("info")).getMonthlyPrice());
		// With the server stopped, loading the same detail again must fail without leaving the
		// latest dialog showing.
		server.stop();
		launch(MerchandiseDetailActivity.class, detail.getIntent());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void j43_confirmAnOrderWithCityAndAddress() throws Exception {
		synchronized (db) {
			db.users.get(usid).put("cents", "500");
		}
		Activity detail = phoneDetail();
		click(detail, R.id.in_full_pay);
		Activity confirm = open(nextStarted(detail));
		click(confirm, R.id.select_city_layout);
		// The city picker's answer is delivered by hand as a cityName extra.
		shadowOf(confirm).receiveResult(nextStarted(confirm), Activity.RESULT_OK, new Intent().putExtra("cityName", "上海"));
		click(confirm, R.id.confirm_commit_order);
		((TextView) dialogView(confirm, "EditorCdcardDialog", R.id.sdcard_et)).setText("110101199001011234");
		click(dialogView(confirm, "EditorCdcardDialog", R.id.suer_btn));
		// The ID card number is accepted, but with no address yet the order is refused.
		assertEquals("请填写收货地址", lastToast());

		type(confirm, R.id.confirm_address, "南京路100号");
		click(confirm, R.id.confirm_commit_order);
		Intent pay = nextStarted(confirm);
		assertEquals(ChoosePayWayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2994.00", ((ConfirmOrderResultBean) pay.getSerializableExtra("result")).getPrice());
		Rec o = db.orders.get(0);
		// The one stored order must hold the chosen city, the typed address and the ID card, with
		// status 0, and the card is also kept in UserInfo.
		assertEquals("上海 南京路100号 110101199001011234 0", o.s("city") + " " + o.s("address") + " " + o.s("idcard") + " " + o.s("status"));
		assertEquals("110101199001011234", UserInfo.getInstance().getCdcard());
		// Typing 150 points is expected to show a 1.50 deduction on the confirm screen.
		type(confirm, R.id.use_integral, "150");
		assertEquals("-￥1.50", text(confirm, R.id.integral_price));
	}

	@Test
	public void j45_ordersByTabAndSigningASentOrder() throws Exception {
		synchronized (db) {
			db.users.get(usid).put("money", "5000.00");
		}
		// Goods 3 gets a sent order and goods 4 an unpaid one. The tab counts below are raw
		// getCount values, which include any header and footer views.
		String sent = order(3, "2");
		order(4, "0");
		Activity orders = launch(OrderManagerActivity.class, new Intent());
		ListView all = list(orders, AllOrderFragment.class, R.id.list_view);
		ListView sign = list(orders, WaitingSignFragment.class, R.id.list_view);
		assertEquals(4, all.getCount());
		assertEquals(3, list(orders, WaitingPaymentFragment.class, R.id.list_view).getCount());
		assertEquals(2, list(orders, WaitingSendFragment.class, R.id.list_view).getCount());
		assertEquals(3, sign.getCount());
		ListView unpaid = list(orders, WaitingPaymentFragment.class, R.id.list_view);
		// The status button on the first unpaid row opens the payment screen, which is expected to
		// show the user's balance.
		click(unpaid.getAdapter().getView(1, null, unpaid).findViewById(R.id.order_status_value));
		assertEquals("（￥：4801.00）", text(open(nextStarted(orders)), R.id.balance_value));

		// The first row of the sign tab must offer 签收. Pressing it changes the first stored order
		// to status 3 and removes one row from that tab, while the all tab keeps its count.
		View button = sign.getAdapter().getView(1, null, sign).findViewById(R.id.order_status_value);
		assertEquals("签收", ((TextView) button).getText().toString());
		click(button);
		assertEquals("3", db.orders.get(0).s("status"));
		assertEquals(2, sign.getCount());
		assertEquals(4, all.getCount());
		// The top of the all tab must be the signed order, now carrying its new status.
		OrderListBean top = (OrderListBean) all.getItemAtPosition(1);
		assertEquals(sent + " 3", top.getOrdercode() + " " + top.getStatus());
	}

	@Test
	public void j39_partnerCompanyCooperationRequest() throws Exception {
		Activity coop = launch(CooperationJoinInActivity.class, new Intent());
		click(coop, R.id.cooperation_firm_layout);
		// cooperation_firm_layout picks the company form; the first commit is refused for the
		// empty name.
		click(coop, R.id.btn_commit);
		assertEquals("请输入企业名称", lastToast());

		type(coop, R.id.firm_name_et, "星辰科技");
		type(coop, R.id.products_et, "手机");
		click(coop, R.id.province_layout);
		// Province and city pickers answer with name and id extras, delivered by hand.
		shadowOf(coop).receiveResult(nextStarted(coop), Activity.RESULT_OK, new Intent().putExtra("name", "广东").putExtra("id", "20"));
		click(coop, R.id.city_layout);
		shadowOf(coop).receiveResult(nextStarted(coop), Activity.RESULT_OK, new Intent().putExtra("name", "深圳").putExtra("id", "25"));
		type(coop, R.id.contact_et, "张三");
		type(coop, R.id.phone_et, "13900000009");
		type(coop, R.id.email_et, "zs.example.com");
		click(coop, R.id.btn_commit);
		// An email without @ is refused with the format toast; the corrected one below succeeds
		// and closes the screen.
		assertEquals("邮箱格式不对", lastToast());
		type(coop, R.id.email_et, "zs@example.com");
		click(coop, R.id.btn_commit);
		assertEquals("申请成功", lastToast());
		assertTrue(coop.isFinishing());
		// The single stored request must keep the action, company, both place names and the email.
		Rec c = db.cooperations.get(0);
		assertEquals("1 星辰科技 广东 深圳 zs@example.com", c.s("action") + " " + c.s("company") + " " + c.s("province") + " "
				+ c.s("city") + " " + c.s("email"));
	}
}
