/*
 * Shows one entrepreneurship post, passed in as a serialized EntrepreneurshipBean under the "bean"
 * extra: avatar, user name, position, message and type. One shared click listener handles the back
 * button, a contact button that opens a chat with the post's author, and a share button that opens
 * a ShareDialog containing the current user's invite code. No data is loaded from the network.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.widget.RoundImageView;
import com.zendenor.app.R;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.models.EntrepreneurshipBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.ShareDialog;

public class MsgInfoActivity extends BaseActivity {

	private TextView user_name_info;
	private TextView location_msg_info;
	private TextView content_msg_info;
	private RoundImageView user_head_info;
	private TextView typeName_info;
	private LinearLayout btn_share_layout_info;
	private LinearLayout btn_contact_info;
	private ImageView left_img;
	/**
	 * Obtained when the activity is constructed and used only to show the share dialog.
	 */
	private FragmentManager manager=getSupportFragmentManager();
	/**
	 * Set only when the launching intent carries "bean"; the contact button reads its user id.
	 */
	private EntrepreneurshipBean bean;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(li);
		btn_contact_info.setOnClickListener(li);
		btn_share_layout_info.setOnClickListener(li);
	}

	/**
	 * A field initialised with the instance, so it already exists when initListener attaches it to
	 * the three buttons.
	 */
	private View.OnClickListener li=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.btn_contact_info:
				// Skips the chat when the post's author is the current user. Mode 0 and the
				// receive_* extras give ChatActivity the other party's id, name and avatar.
				if(!bean.getUserid().equals(UserInfo.getInstance().getUserid())){
					Intent intent=new Intent(MsgInfoActivity.this,ChatActivity.class);
					intent.putExtra("chatMode", 0);
					intent.putExtra("receive_id", bean.getUserid());
					intent.putExtra("receive_name", bean.getUsername());
					intent.putExtra("receive_avatart", bean.getFace());
					startActivity(intent);
				}
				
				break;
			case R.id.btn_share_layout_info:
				ShareDialog dialog = new ShareDialog();
				dialog.setShareTitle("找工作、创业、分期就用51手拉手");
				// The invite code from UserInfo is embedded in the share text, so each user shares
				// their own code.
				String content="找工作、创业、分期就用手拉手，注册页面输入邀请码“"+UserInfo.getInstance().getInvite()+"”";
				dialog.setShareContent(content);
				dialog.setShareUrl("http://dwz.cn/1HY3iE");
				dialog.setBitmapUrl("");
				dialog.setReserved("");
				dialog.show(manager,"ShareDialog" );
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.activity_msginfo);
		btn_contact_info = (LinearLayout) findViewById(R.id.btn_contact_info);
		btn_share_layout_info = (LinearLayout) findViewById(R.id.btn_share_layout_info);
		user_head_info = (RoundImageView) findViewById(R.id.user_head_info);
		
		TextView t=(TextView) findViewById (R.id.title);
		t.setText("创业详情");
		
		left_img= (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		user_name_info = (TextView) findViewById(R.id.user_name_info);
		location_msg_info = (TextView) findViewById(R.id.location_msg_info);
		content_msg_info = (TextView) findViewById(R.id.content_msg_info);
		typeName_info = (TextView) findViewById(R.id.typeName_info);
		if(getIntent().hasExtra("bean")){
			bean=(EntrepreneurshipBean) getIntent().getSerializableExtra("bean");
			ImageLoaderUtils.getinstance(this).getImage(user_head_info,
					bean.getFace());
			user_name_info.setText(bean.getUsername());
			location_msg_info.setText(bean.getPosition());
			content_msg_info.setText(bean.getMsg());
			typeName_info.setText(bean.getType());
		}
	}

	@Override
	public void onAppDownLine() {
		
	}

}
