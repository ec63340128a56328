/*
 * Builds the profile ("信息中心") tab, with two sets of rows: one for company accounts and one for
 * personal accounts. initViewFromXML looks up every view and restores the two ChooseButton toggles
 * from PreferenceHelper. initData creates the MePorvider and loads the avatar. Each onResume then
 * calls showUi to pick which rows are visible, and loadCacheData to fill in the name, invite code,
 * username and level from SystemPreferences and the UserInfo singleton. Row clicks arrive in
 * onButtonClick, which opens the matching activity or dialog and sends most rows to login first
 * when the user is not logged in.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.pami.widget.ChooseButton;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.FirmDetailMessageActivity;
import com.zendenor.app.activity.me.ApplyForPersonnelManagerActivity;
import com.zendenor.app.activity.me.CollectActivity;
import com.zendenor.app.activity.me.CooperationJoinInActivity;
import com.zendenor.app.activity.me.MeMessageManagerActivity;
import com.zendenor.app.activity.me.MeReleaseManagerActivity;
import com.zendenor.app.activity.me.MeResumeActivity;
import com.zendenor.app.activity.me.MyAccountActivity;
import com.zendenor.app.activity.me.MyEmploymentActivity;
import com.zendenor.app.activity.me.SystemSettingActivity;
import com.zendenor.app.activity.me.VideoRecoderActivity;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.ShareDialog;
import com.zendenor.app.widget.ShowDialog;

public class InformationFragment extends BaseFragment {

	/**
	 * These view fields stay null until initViewFromXML assigns them, so showUi, loadCacheData and
	 * initListener only work after it has run.
	 */
	private ImageView iv_head_portrait = null;
	private TextView my_nickname = null;
	private TextView my_level = null;
	private TextView invite_value = null;
	private ChooseButton setting_query_find_job = null;
	private ChooseButton firm_setting_quickman = null;
	/**
	 * Created in initData and used by both toggle listeners, so a toggle change before initData
	 * would hit a null provider.
	 */
	private MePorvider porvider = null;
	private TextView my_username;
	
	
	/**
	 * Company-only rows and their divider lines; showUi shows or hides each row together with its
	 * line.
	 */
	private LinearLayout firm_system_setting_layout;
	private View firm_system_setting_line;//企业系统设置的下方横线
	private LinearLayout to_apply_for_layout;
	private View to_apply_for_line;//申请人员管理的下面的横线
	private LinearLayout fast_people_opention_is_open_layout;
	private View fast_people_opention_is_open_line;
	private LinearLayout my_release_layout;
	private View my_release_line;
	private TextView btn_what;
	
	/**
	 * Personal-only rows and their divider lines, switched opposite to the company rows in showUi.
	 */
	private LinearLayout employment_record_layout;
	private View employment_record_line;
	private LinearLayout message_manager_layout;
	private View message_manager_line;
	private LinearLayout video_recording_layout;
	private View video_recording_line;
	private LinearLayout join_in_layout;
	private View join_in_line;
	private LinearLayout collect_layout;
	private View collect_line;
	private LinearLayout personal_system_layout;
	private LinearLayout invitation_friends_layout;
	private View invitation_friends_line;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.information_fragment_layout, container,false);
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(getActivity(), this);
		if("女".equals(SystemPreferences.getParam(getActivity(), "sex", ""))){
			ImageLoaderUtils.getinstance(getActivity()).getImage(iv_head_portrait, (UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getFace())?UserInfo.getInstance().getFace():"http://"), R.drawable.toux_g);
		}else{
			ImageLoaderUtils.getinstance(getActivity()).getImage(iv_head_portrait, (UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getFace())?UserInfo.getInstance().getFace():"http://"), R.drawable.toux_m);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so the rows and texts follow any account change. The try keeps an
		// exception here, such as a non-numeric level string, from escaping onResume; it is logged
		// instead.
		try {
			showUi();
			loadCacheData();
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		// This request runs after loadCacheData, which always asks for toux_g. That makes the
		// sex-based placeholder the last one passed to the loader for this ImageView.
		if("女".equals(SystemPreferences.getParam(getActivity(), "sex", ""))){
			ImageLoaderUtils.getinstance(getActivity()).getImage(iv_head_portrait, (UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getFace())?UserInfo.getInstance().getFace():"http://"), R.drawable.toux_g);
		}else{
			ImageLoaderUtils.getinstance(getActivity()).getImage(iv_head_portrait, (UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getFace())?UserInfo.getInstance().getFace():"http://"), R.drawable.toux_m);
		}
	}
	/**
	 * 读取缓存文件中的数据
	 */
	private void loadCacheData() throws Exception {
		// The displayed name is companyName when the "iscompany" preference is "1", and getRname
		// otherwise. Both fall back to "手拉手" when the key is absent.
		if("1".equals(SystemPreferences.getParam(getActivity(), "iscompany", ""))){
			String companyName = SystemPreferences.getParam(getActivity(), "companyName", "手拉手").toString();
			my_nickname.setText(companyName);
		}else{
			String nickname = SystemPreferences.getParam(getActivity(), "getRname", "手拉手").toString();
			my_nickname.setText(nickname);
		}
		
		// The invite code and username show an empty string when UserInfo is null or the field is
		// empty.
		invite_value.setText(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getInvite())?UserInfo.getInstance().getInvite():"");
		String face = (UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getFace())?UserInfo.getInstance().getFace():"http://");
		my_username.setText(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getUsername())?UserInfo.getInstance().getUsername():"");
		// Logging only; the fallback names here do not reach the UI.
		MLog.e("yyg", "face:"+face+" , 昵称："+(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getUsername())?UserInfo.getInstance().getUsername():"雾里看花")+"---"+(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getRname())?UserInfo.getInstance().getRname():"手拉手"));
		// Always requested with the toux_g placeholder, whatever the user's sex preference.
		ImageLoaderUtils.getinstance(getActivity()).getImage(iv_head_portrait, face, R.drawable.toux_g);
		
		if(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getLevel())){
			// The level string is parsed as a float and truncated. For example, "2.9" becomes 2
			// and shows 高级会员, while "-0.5" truncates to 0 and shows 会员. A non-numeric value throws
			// NumberFormatException before any text is set, and onResume catches it.
			int level = (int)Float.valueOf(UserInfo.getInstance().getLevel()).floatValue();
			// Set first so that levels outside 0 to 3, for example "5", keep the "LV5" form,
			// because the switch has no default text.
			my_level.setText("LV"+level);
			
			switch (level) {
			case 0:
				my_level.setText("会员");
				break;
			case 1:
				my_level.setText("普通会员");
				break;
			case 2:
				my_level.setText("高级会员");
				break;
			case 3:
				my_level.setText("合伙人会员");
				break;
			default:
				break;
			}
		}else{
			// With no level at all the text is "LV0", which differs from the 会员 shown for a level
			// of "0".
			my_level.setText("LV0");
		}
		
		
		
		
		
		
	}

	@Override
	public void initListener() throws Exception {
		// This fragment is registered as the click listener for every row, including rows that
		// showUi may hide.
		getView().findViewById(R.id.btn_me_layout).setOnClickListener(this);
		getView().findViewById(R.id.my_account_layout).setOnClickListener(this);
		employment_record_layout.setOnClickListener(this);
		message_manager_layout.setOnClickListener(this);
		video_recording_layout.setOnClickListener(this);
		invitation_friends_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		join_in_layout.setOnClickListener(this);
		getView().findViewById(R.id.system_setting_layout).setOnClickListener(this);
		firm_system_setting_layout.setOnClickListener(this);
		to_apply_for_layout.setOnClickListener(this);
		fast_people_opention_is_open_layout.setOnClickListener(this);
		my_release_layout.setOnClickListener(this);
		btn_what.setOnClickListener(this);
		
		// The new state is saved under "is_setting_query_find_job" before the request is sent, so
		// the stored value changes even if the request fails.
		setting_query_find_job.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean isopen) {
				PreferenceHelper.getInstance(getActivity()).putBoolean("is_setting_query_find_job", isopen);
				porvider.requestSettingQuickman("requestSettingFindJob", isopen);
			}
		});
		// Uses the same provider method as the other toggle, but with the action name
		// "requestSettingQuickman", so the two results can be told apart by name.
		firm_setting_quickman.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean isopen) {
				PreferenceHelper.getInstance(getActivity()).putBoolean("is_firm_setting_quickman", isopen);
				porvider.requestSettingQuickman("requestSettingQuickman", isopen);
			}
		});
		
	}

	/**
	 * No result handling of its own; everything is passed to BaseFragment.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
	}

	@Override
	public void initViewFromXML() throws Exception {
		((LinearLayout)getView().findViewById(R.id.relative_title)).setBackgroundResource(R.color.title_bj);
		getView().findViewById(R.id.right_img).setVisibility(View.GONE);
		getView().findViewById(R.id.left_layout).setVisibility(View.GONE);
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText("信息中心");
		title.setTextColor(getResources().getColor(R.color.white));
		title.getPaint().setFakeBoldText(true);
		
		iv_head_portrait = (ImageView) getView().findViewById(R.id.iv_head_portrait);
		my_nickname = (TextView) getView().findViewById(R.id.my_nickname);
		my_level = (TextView) getView().findViewById(R.id.my_level);
		my_username = (TextView) getView().findViewById(R.id.my_username);
		btn_what = (TextView) getView().findViewById(R.id.btn_what);
		firm_system_setting_line = getView().findViewById(R.id.firm_system_setting_line);
		to_apply_for_line = getView().findViewById(R.id.to_apply_for_line);
		fast_people_opention_is_open_line = getView().findViewById(R.id.fast_people_opention_is_open_line);
		my_release_line = getView().findViewById(R.id.my_release_line);
		invitation_friends_line = getView().findViewById(R.id.invitation_friends_line);
		employment_record_line = getView().findViewById(R.id.employment_record_line);
		message_manager_line = getView().findViewById(R.id.message_manager_line);
		video_recording_line = getView().findViewById(R.id.video_recording_line);
		join_in_line = getView().findViewById(R.id.join_in_line);
		collect_line = getView().findViewById(R.id.collect_line);
		firm_system_setting_layout = (LinearLayout) getView().findViewById(R.id.firm_system_setting_layout);
		to_apply_for_layout = (LinearLayout) getView().findViewById(R.id.to_apply_for_layout);
		fast_people_opention_is_open_layout = (LinearLayout) getView().findViewById(R.id.fast_people_opention_is_open_layout);
		my_release_layout = (LinearLayout) getView().findViewById(R.id.my_release_layout);
		employment_record_layout = (LinearLayout) getView().findViewById(R.id.employment_record_layout);
		message_manager_layout = (LinearLayout) getView().findViewById(R.id.message_manager_layout);
		video_recording_layout = (LinearLayout) getView().findViewById(R.id.video_recording_layout);
		join_in_layout = (LinearLayout) getView().findViewById(R.id.join_in_layout);
		personal_system_layout = (LinearLayout) getView().findViewById(R.id.personal_system_layout);
		invitation_friends_layout = (LinearLayout) getView().findViewById(R.id.invitation_friends_layout);
		collect_layout = (LinearLayout) getView().findViewById(R.id.collect_layout);
		invite_value = (TextView) getView().findViewById(R.id.invite_value);
		setting_query_find_job = (ChooseButton) getView().findViewById(R.id.setting_query_find_job);
		// Each toggle starts from its saved preference and defaults to on when nothing has been
		// saved yet.
		boolean is_setting_query_find_job = PreferenceHelper.getInstance(getActivity()).getBoolean("is_setting_query_find_job", true);
		setting_query_find_job.setCheck(is_setting_query_find_job);
		firm_setting_quickman = (ChooseButton) getView().findViewById(R.id.firm_setting_quickman);
		boolean is_firm_setting_quickman = PreferenceHelper.getInstance(getActivity()).getBoolean("is_firm_setting_quickman", true);
		firm_setting_quickman.setCheck(is_firm_setting_quickman);
		
		
	}
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_account_layout://信息中心---我的账户
			// Returning here skips startActivity, so the target screen never opens while the user
			// is logged out.
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), MyAccountActivity.class);//跳转到我的账户界面
			startActivity(intent);
			break;
		case R.id.btn_me_layout://查看我的简介
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			// A company flag of "1" opens the company detail screen; anything else opens the
			// resume screen with an extra "none" flag. Both screens get the user's id as "usid".
			if(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getIscompany())&&UserInfo.getInstance().getIscompany().equals("1")){//机构|
				intent = new Intent(getActivity(), FirmDetailMessageActivity.class);
			}else{//个人|
				intent = new Intent(getActivity(), MeResumeActivity.class);
				intent.putExtra("none", "none");
			}
			intent.putExtra("usid", UserInfo.getInstance().getUserid());
			startActivity(intent);
			break;
		case R.id.my_release_layout:
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), MeReleaseManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.to_apply_for_layout:
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), ApplyForPersonnelManagerActivity.class);
			startActivity(intent);
			break;
		// The company and personal settings rows share one destination, so only the visible one is
		// ever clicked.
		case R.id.firm_system_setting_layout:
		case R.id.system_setting_layout://系统设置
			intent = new Intent(getActivity(), SystemSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.employment_record_layout://我的就业档案
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), MyEmploymentActivity.class);
			startActivity(intent);
			break;
		case R.id.message_manager_layout://信息管理
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), MeMessageManagerActivity.class);
			startActivity(intent);
			break;
		// This row only shows a toast and opens nothing.
		case R.id.fast_people_opention_is_open_layout:
			showToast("快速人设置");
			break;
		case R.id.video_recording_layout:
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), VideoRecoderActivity.class);
			startActivity(intent);
			break;
		case R.id.collect_layout:
			intent = new Intent(getActivity(), CollectActivity.class);
			startActivity(intent);
			break;
		case R.id.invitation_friends_layout:
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			// Builds a share dialog whose text quotes the user's invite code, with a fixed title
			// and link.
			ShareDialog missDialog = new ShareDialog();
			missDialog.setShareTitle("手拉手邀请码");
			// The invite code uses the same empty fallback as loadCacheData, so a missing
			// invite leaves the quoted code empty.
			String shareContent = "找工作、创业、分期就用手拉手，注册页面输入邀请码“"+(!TextUtils.isEmpty(UserInfo.getInstance().getInvite())?UserInfo.getInstance().getInvite():"")+"”";
			missDialog.setShareContent(shareContent);
			missDialog.setShareUrl("http://dwz.cn/1HY3iE");
			missDialog.setBitmapUrl("");
			missDialog.setReserved("");
			missDialog.show(getFragmentManager(), "ShareDialog");
			break;
		case R.id.join_in_layout:
			if(!UserInfo.getInstance().isLoging()){
				Utils.skipToLoginActivity(getActivity());
				return;
			}
			intent = new Intent(getActivity(), CooperationJoinInActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_what:
			// Opens the info dialog; btn_what is visible only for company accounts.
			ShowDialog dialog = new ShowDialog();
			dialog.show(getFragmentManager(), "ShowDialog");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 是否是机构，分别显示不同的ui
	 */
	private void showUi(){
		if(UserInfo.getInstance()!=null&&!TextUtils.isEmpty(UserInfo.getInstance().getIscompany())&&UserInfo.getInstance().getIscompany().equals("1")){//	1=需要显示机构的身份|
			firm_system_setting_line.setVisibility(View.VISIBLE);
			firm_system_setting_layout.setVisibility(View.VISIBLE);
			to_apply_for_line.setVisibility(View.VISIBLE);
			to_apply_for_layout.setVisibility(View.VISIBLE);
			fast_people_opention_is_open_line.setVisibility(View.VISIBLE);
			fast_people_opention_is_open_layout.setVisibility(View.VISIBLE);
			my_release_layout.setVisibility(View.VISIBLE);
			my_release_line.setVisibility(View.VISIBLE);
			btn_what.setVisibility(View.VISIBLE);
			// my_account_layout has no field, so it is looked up on each call; it is the only
			// personal row kept outside the list below.
			getView().findViewById(R.id.my_account_layout).setVisibility(View.GONE);
			employment_record_line.setVisibility(View.GONE);
			employment_record_layout.setVisibility(View.GONE);
			message_manager_line.setVisibility(View.GONE);
			message_manager_layout.setVisibility(View.GONE);
			video_recording_line.setVisibility(View.GONE);
			video_recording_layout.setVisibility(View.GONE);
			invitation_friends_line.setVisibility(View.GONE);
			invitation_friends_layout.setVisibility(View.GONE);
			join_in_line.setVisibility(View.GONE);
			join_in_layout.setVisibility(View.GONE);
			collect_line.setVisibility(View.GONE);
			collect_layout.setVisibility(View.GONE);
			personal_system_layout.setVisibility(View.GONE);
			
		}else{//|用户
			// The personal branch sets the same views as the company branch, with the visibility
			// reversed.
			getView().findViewById(R.id.my_account_layout).setVisibility(View.VISIBLE);
			firm_system_setting_line.setVisibility(View.GONE);
			firm_system_setting_layout.setVisibility(View.GONE);
			to_apply_for_line.setVisibility(View.GONE);
			to_apply_for_layout.setVisibility(View.GONE);
			fast_people_opention_is_open_line.setVisibility(View.GONE);
			fast_people_opention_is_open_layout.setVisibility(View.GONE);
			my_release_layout.setVisibility(View.GONE);
			my_release_line.setVisibility(View.GONE);
			btn_what.setVisibility(View.GONE);
			employment_record_line.setVisibility(View.VISIBLE);
			employment_record_layout.setVisibility(View.VISIBLE);
			message_manager_line.setVisibility(View.VISIBLE);
			message_manager_layout.setVisibility(View.VISIBLE);
			video_recording_line.setVisibility(View.VISIBLE);
			video_recording_layout.setVisibility(View.VISIBLE);
			invitation_friends_line.setVisibility(View.VISIBLE);
			invitation_friends_layout.setVisibility(View.VISIBLE);
			join_in_line.setVisibility(View.VISIBLE);
			join_in_layout.setVisibility(View.VISIBLE);
			collect_line.setVisibility(View.VISIBLE);
			collect_layout.setVisibility(View.VISIBLE);
			personal_system_layout.setVisibility(View.VISIBLE);
		}
	}
	
}
