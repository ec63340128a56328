/*
 * Exercises the account, top-up, withdrawal and choose-pay-way screens against a fresh local
 * server, with one logged-in person whose store record the tests edit directly. PayTask's test
 * result decides how a wallet payment ends: with null the payment fails, and with resultStatus
 * 9000 it succeeds. That result and the wx.supportApi property are reset around every test, so
 * neither reaches the next one. Orders are created with cmd 805, and balances are checked both on
 * screen and through cmd 611.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zendenor.app.activity.installment.ChoosePayWayActivity;
import com.zendenor.app.activity.installment.PaySuccessActivity;
import com.zendenor.app.activity.me.MyAccountActivity;
import com.zendenor.app.activity.me.TopUpActivity;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.IntegralDetialBean;
import com.zendenor.app.models.MeBalanceBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.server.Store.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet, points, top up, withdraw and paying an order (J27, J28, J29, J44). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	private String usid;

	@Before
	public void setUp() throws Exception {
		startServer();
		// A null result makes the payment step fail, as the first commit in j28 shows.
		PayTask.setTestResult(null);
		login("13900000001", "secret1", "0");
		usid = UserInfo.getInstance().getUserid();
	}

	@After
	public void tearDown() {
		PayTask.setTestResult(null);
		System.clearProperty("wx.supportApi");
	}

	private void give(String money, String cents) {
		// Holding the store's monitor changes both fields together for any reader that also locks
		// the store.
		synchronized (server.getStore()) {
			// money is a two-decimal amount and cents is the point total, both kept as strings.
			server.getStore().users.get(usid).put("money", money);
			server.getStore().users.get(usid).put("cents", cents);
		}
	}

	/** Waits for the wallet's answer, which comes from a worker thread. */
	private static void expectToast(String toast) throws Exception {
		waitFor(() -> toast.equals(lastToast()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** An order of the n-th goods at its whole price, as the confirm screen makes it. */
	private ConfirmOrderResultBean order(int n) throws Exception {
		// n indexes the seeded goods list, so order(3) and order(4) depend on the seed order.
		Rec g = server.getStore().goods.get(n);
		// ispay 0 leaves the order unpaid. firstpay carries the goods' wprice, which the pay
		// screen then shows as the amount to pay.
		return new Gson().fromJson(post("cmd", "805", "usid", usid, "type", "1", "ispay", "0", "goodsid", g.s("id"),
				"firstpay", g.s("wprice"), "fenqi", "0", "fqpay", "0", "mark", "0", "city", "北京", "address", "长安街1号",
				"idcard", "110101199001011234"), ConfirmOrderResultBean.class);
	}

	private Activity payScreen(ConfirmOrderResultBean result) throws Exception {
		return launch(ChoosePayWayActivity.class, new Intent().putExtra("result", result));
	}

	@Test
	public void j27_accountShowsBalanceAndPointsWithTheirHistories() throws Exception {
		// Traced: the balance is 100.00 and the withdrawal takes 30, leaving 70.00. Points start
		// at 1000, and the ispay 1 order of goods 4 spends 800, leaving 200.
		give("100.00", "1000");
		post("cmd", "614", "usid", usid, "money", "30", "bank", "工商银行", "account", "6222000011112222");
		post("cmd", "805", "usid", usid, "type", "1", "ispay", "1", "goodsid", server.getStore().goods.get(4).s("id"));
		Activity account = launch(MyAccountActivity.class, new Intent());
		assertEquals("70.00", text(account, R.id.account_balance_num));
		assertEquals("200", text(account, R.id.my_integral_value));

		click(account, R.id.btn_money_details);
		ListView money = (ListView) open(nextStarted(account)).findViewById(R.id.my_list);
		// Three money rows are expected, with the −30.00 withdrawal at position 1, so the order of
		// the list matters here.
		assertEquals(3, money.getCount());
		assertEquals("-30.00", ((MeBalanceBean) money.getItemAtPosition(1)).getMoney());

		click(account, R.id.btn_my_integral);
		Activity points = open(nextStarted(account));
		ListView rows = (ListView) points.findViewById(R.id.integral_detial_list_view);
		assertEquals("200", text(points, R.id.total_num));
		assertEquals("-800", ((IntegralDetialBean) rows.getItemAtPosition(1)).getCents());
		// Checks the rendered row as well as the bean, so the adapter must copy cents into the
		// integral_integral view.
		assertEquals("-800", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.integral_integral)).getText().toString());
	}

	@Test
	public void j28_topUpThroughTheWalletPaysOnlyWhenTheTestSaysSo() throws Exception {
		Activity topUp = launch(TopUpActivity.class, new Intent());
		// An empty amount is refused locally, before any payment starts.
		click(topUp, R.id.btn_commit);
		assertEquals("请输入充值金额", lastToast());

		type(topUp, R.id.top_up_money, "50");
		click(topUp, R.id.btn_commit);
		// With no test result set, the payment fails and the screen stays open.
		expectToast("支付失败");
		assertFalse(topUp.isFinishing());

		// 9000 is the wallet's success status. The top-up then finishes the screen and records an
		// order of 50.00.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		click(topUp, R.id.btn_commit);
		expectToast("充值成功");
		assertTrue(topUp.isFinishing());
		assertEquals("50.00", server.getStore().orders.get(0).s("price"));
	}

	@Test
	public void j29_withdrawWithinTheBalance() throws Exception {
		give("100.00", "0");
		Activity account = launch(MyAccountActivity.class, new Intent());
		click(account, R.id.btn_withdrawal);
		Activity withdraw = open(nextStarted(account));
		type(withdraw, R.id.money_et, "500");
		// An amount above the 100.00 balance does not stay in the field, so the limit is applied
		// while typing.
		assertNotEquals("500", text(withdraw, R.id.money_et));

		type(withdraw, R.id.money_et, "40");
		type(withdraw, R.id.bank_name_et, "工商银行");
		type(withdraw, R.id.bank_account_et, "6222000011112222");
		click(withdraw, R.id.btn_commit);
		assertEquals("申请提现成功", lastToast());
		assertTrue(withdraw.isFinishing());
		// cmd 611 reports the balance: 100.00 − 40 = 60.00.
		assertTrue(post("cmd", "611", "usid", usid).contains("\"money\":\"60.00\""));
	}

	@Test
	public void j44_payFromTheBalanceOtherWaysAnswerUnpaid() throws Exception {
		give("100.00", "0");
		Activity pay = payScreen(order(3));
		// This order costs 199.00, which exceeds the 100.00 balance, so paying from the balance is
		// refused below.
		assertEquals("支付金额:199.00", text(pay, R.id.pay_tv));
		click(pay, R.id.balance_layout);
		assertEquals("余额不够，请选择其它支付方式。", lastToast());
		click(pay, R.id.alipay_layout);
		click(pay, R.id.btn_commit);
		expectToast("支付失败");
		click(pay, R.id.weixin_layout);
		click(pay, R.id.btn_commit);
		// Without the wx.supportApi property, the app reports that no client is installed. Once
		// the property is set, that path runs on to a failed payment.
		assertEquals("未安装微信客户端或版本过低", lastToast());
		System.setProperty("wx.supportApi", String.valueOf(0x22000001));
		click(pay, R.id.btn_commit);
		expectToast("支付失败");
		// None of the three attempts paid, so the first order keeps status 0.
		assertEquals("0", server.getStore().orders.get(0).s("status"));

		// By the final check this goods costs 89.00: 100.00 − 89.00 = 11.00.
		pay = payScreen(order(4));
		click(pay, R.id.balance_layout);
		click(pay, R.id.btn_commit);
		assertEquals(PaySuccessActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
		// status 1 marks the second order as paid from the balance.
		assertEquals("1", server.getStore().orders.get(1).s("status"));
		assertTrue(post("cmd", "611", "usid", usid).contains("\"money\":\"11.00\""));
	}
}
