/*
 * Covers entrepreneurship posts on the main screen's entrepreneurship tab for a personal account.
 * One test seeds a poster with an approved resume and twelve posts, then checks paging, the detail
 * screen, contact and share. The other publishes a post through the form and checks that it heads
 * the list. Each test gets a fresh server from setUp, and the list is found again after each
 * screen change through the tab fragment's view.
 */
package com.zendenor.app;

import static com.zendenor.app.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendenor.app.activity.MainActivity;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.fragment.EntrepreneurshipFragment;
import com.zendenor.app.models.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entrepreneurship posts: browse, detail, contact, share, publish (J21, J22). */
@RunWith(RobolectricTestRunner.class)
public class EntrepreneurshipTest {
	@Before
	public void setUp() {
		startServer();
	}

	/** The person's entrepreneurship tab in the main screen. */
	private static AdapterView<?> postList(Activity main) {
		return (AdapterView<?>) fragmentView(main, EntrepreneurshipFragment.class).findViewById(R.id.my_list);
	}

	@Test
	public void j21_postsComePageByPageAndTheDetailContactsAndSharesThePoster() throws Exception {
		register("13700000021", "secret21", "0");
		// Logs the poster in with command 201 and takes the userid out of the JSON reply; if the
		// reply has no userid the regex does not match and replaceAll returns the whole reply.
		String poster = post("cmd", "201", "phone", "13700000021", "pword", "secret21").replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
		completeResume(poster);
		// The poster's resume is completed and approved before any posts are made.
		server.approveResume(poster);
		// The third seeded startup type; the detail check further down expects its name, 技术合伙.
		String type = server.getStore().startupTypes.get(2).s("id");
		for (int i = 1; i <= 12; i++) {
			post("cmd", "502", "userid", poster, "type", type, "msg", "项目" + i + "号", "position", "广东深圳");
		}
		login("13800000021", "secret21", "0");
		Activity main = launch(MainActivity.class, new Intent());
		AdapterView<?> list = postList(main);
		// Posts come newest first: 项目12号 is row 1, and 项目2号, the eleventh newest, is not on the
		// first page, so rowShowing gives -1.
		assertEquals(1, rowShowing(list, "项目12号"));
		assertEquals(-1, rowShowing(list, "项目2号"));
		// The adapter's last item is the load-more footer; clicking its first child loads the next
		// page, after which the oldest post sits at row 12.
		click(((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0));
		assertEquals(12, rowShowing(list, "项目1号"));
		tapRow(fragmentView(main, EntrepreneurshipFragment.class), R.id.my_list, "项目12号");
		Activity detail = open(nextStarted(main));
		assertEquals("技术合伙", ((TextView) detail.findViewById(R.id.typeName_info)).getText().toString());
		click(detail, R.id.btn_contact_info);
		Intent chat = nextStarted(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(poster, chat.getStringExtra("receive_id"));
		click(detail, R.id.btn_share_layout_info);
		click(dialogView(detail, "ShareDialog", R.id.btn_weixin));
		// Sharing to WeChat cannot complete in the test environment, so the share path ends in
		// this failure toast.
		assertEquals("平台分享失败", lastToast());
	}

	@Test
	public void j22_aPublishedPostComesFirstInTheList() throws Exception {
		login("13800000022", "secret22", "0");
		completeResume(UserInfo.getInstance().getUserid());
		server.approveResume(UserInfo.getInstance().getUserid());
		Activity main = launch(MainActivity.class, new Intent());
		View tab = fragmentView(main, EntrepreneurshipFragment.class);
		click(tab.findViewById(R.id.right_img));
		Intent started = nextStarted(main);
		Activity form = open(started);
		click(form, R.id.btn_commit);
		// Committing with no type chosen is refused before anything is sent.
		assertEquals("请选择创业类型", lastToast());
		tapRow(form, R.id.my_grid, "校园代理");
		type(form, R.id.content_et, "校园快递代收点招合伙人");
		pick(form, form.findViewById(R.id.province_layout), R.id.my_list, false, "广东");
		pick(form, form.findViewById(R.id.city_layout), R.id.my_list, false, "深圳");
		click(form, R.id.btn_commit);
		assertEquals("发布成功", lastToast());
		// The form's result is handed back to the main screen, which refreshes the list so the new
		// post is row 1, with the province and city shown joined as 广东深圳.
		returnResult(main, started, form);
		assertEquals(1, rowShowing(postList(main), "校园快递代收点招合伙人"));
		assertEquals(1, rowShowing(postList(main), "广东深圳"));
	}
}
