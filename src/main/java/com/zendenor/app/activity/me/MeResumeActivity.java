/*
 * Loads and shows a user's resume. initViewFromXML binds the views and reads the "usid", "data"
 * and "none" intent extras. initData asks MePorvider for the resume under the action name
 * "requestMeResume", and handleActionSuccess stores the reply in result before calling
 * updateUiByData to fill the text fields and avatar. updateUiByData then posts message 0 so
 * mHandler can bind the works list. The edit icon passes result to EditorActivity, and
 * onActivityResult shows the edited bean that comes back. The click listeners and the handler all
 * read the shared result field, which stays null until the first reply or edit arrives.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.HorizontalListView;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.activity.parttimejob.MapLookingForJobActivity;
import com.zendenor.app.adapter.MeProductionAdapter;
import com.zendenor.app.adapter.SelectTimeAdapter2;
import com.zendenor.app.models.JobWantedBean;
import com.zendenor.app.models.MeResumeBaseBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.SelectTimeBean;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人简历activity
 */
public class MeResumeActivity extends BaseActivity {

    /**
     * Both rows are hidden when the intent carries a "none" extra.
     */
    private LinearLayout ll_grid, ll_days;
    private GridView time_grid_view_2;
    private ImageView left_img = null;

    private ImageView right_img = null;
    private HorizontalListView production_listview = null;
    private MeProductionAdapter adapter = null;

    private Button btn_invite;

    /**
     * Created in initData; its replies come back through handleActionSuccess and
     * handleActionFinish, keyed by action name.
     */
    private MePorvider porvider = null;

    /**
     * Set from the network reply, or from the editor's returned extra; a null reply is swapped for
     * an empty bean before the UI is filled.
     */
    private MeResumeBaseBean result = null;

    private TextView nickname = null;

    private TextView sex = null;

    private TextView user_height = null;

    private TextView age = null;

    private TextView school = null;

    private TextView profess = null;

    private TextView phone = null;

    private TextView email = null;

    private TextView idcard = null;

    private TextView address = null;

    private TextView job_address = null;

    private TextView introduce = null;

    private TextView experience = null;

    private TextView star1 = null;
    private TextView star2 = null;
    private TextView star3 = null;

    /**
     * Optional bean from the "data" extra; when present it replaces the work-request text and
     * keeps the edit icon hidden.
     */
    private JobWantedBean jobWantedBean;

    private TextView firm_num = null;

    /**
     * User id from the "usid" extra; updateUiByData treats an empty value, or one equal to the
     * logged-in id, as the user's own resume.
     */
    private String usid = null;

    private ImageView my_face = null;

    private TextView work_request = null;

    /**
     * Holds the URL of the default face only; tapping the avatar does nothing while it is empty.
     */
    private String faceUrl = null;

    /**
     * Built once by getList and reused after that.
     */
    private SelectTimeAdapter2 adapterTime = null;

    private List<SelectTimeBean> mData = null;
    /**
     * 跳转到编辑页面的请求码
     */
    private final static int REQUEST_MODIFY_MESSAGE = 0;

    /**
     * 更新ui
     *
     * @throws Exception
     */
    private void updateUiByData() throws Exception {

        // Each text field falls back to "" when result or that field is empty. The avatar and
        // work-request steps below read result with no null check, so result must be set before
        // this runs.
        nickname.setText(result != null && !TextUtils.isEmpty(result.getName()) ? result.getName() : "");
        // When the resume is the logged-in user's own, the shown name is also written to the shared
        // UserInfo and committed, so it follows every load or edit.
        if (TextUtils.isEmpty(usid) || usid.equals(UserInfo.getInstance().getUserid())) {
            UserInfo.getInstance().setRname(result != null && !TextUtils.isEmpty(result.getName()) ? result.getName() : "");
            UserInfo.getInstance().commit(this);
        }
        sex.setText(result != null && !TextUtils.isEmpty(result.getSex()) ? result.getSex() : "");
        // The sex of the user's own resume is copied into preferences only when the "iscompany"
        // flag is "0".
        if ("0".equals(SystemPreferences.getParam(mContext, "iscompany", ""))
                && (TextUtils.isEmpty(usid) || usid.equals(UserInfo.getInstance().getUserid()))) {
            SystemPreferences.setParam(mContext, "sex", result.getSex());
        }

        user_height.setText(result != null && !TextUtils.isEmpty(result.getTall()) ? result.getTall() : "");
        age.setText(result != null && !TextUtils.isEmpty(result.getAge()) ? result.getAge() : "");
        school.setText(result != null && !TextUtils.isEmpty(result.getSchool()) ? result.getSchool() : "");
        profess.setText(result != null && !TextUtils.isEmpty(result.getProfess()) ? result.getProfess() : "");
        phone.setText(result != null && !TextUtils.isEmpty(result.getPhone()) ? result.getPhone() : "");
        email.setText(result != null && !TextUtils.isEmpty(result.getEmail()) ? result.getEmail() : "");
        idcard.setText(result != null && !TextUtils.isEmpty(result.getIdcard()) ? result.getIdcard() : "");
        address.setText(result != null && !TextUtils.isEmpty(result.getAddress()) ? result.getAddress() : "");
        job_address.setText(result != null && !TextUtils.isEmpty(result.getWorkplace()) ? result.getWorkplace() : "");
        introduce.setText(result != null && !TextUtils.isEmpty(result.getIntroduce()) ? result.getIntroduce() : "");
        experience.setText(result != null && !TextUtils.isEmpty(result.getExperience()) ? result.getExperience() : "");

        star1.setText(result != null && !TextUtils.isEmpty(result.getStar1()) ? result.getStar1() : "");
        star2.setText(result != null && !TextUtils.isEmpty(result.getStar2()) ? result.getStar2() : "");
        star3.setText(result != null && !TextUtils.isEmpty(result.getStar3()) ? result.getStar3() : "");
        // The company count is wrapped in full-width brackets: pnums "5" shows as "（5）", and an
        // empty value shows "（0）".
        firm_num.setText(result != null && !TextUtils.isEmpty(result.getPnums()) ? "（" + result.getPnums() + "）" : "（0）");

        // The first face whose isdefault is "1" is loaded into the avatar, and its URL is kept in
        // faceUrl for the zoom view; the loop stops at that match.
        List<UserImageBean> faces = result.getFace();
        boolean isExistFace = false;
        if (faces != null && !faces.isEmpty()) {
            for (UserImageBean uu : faces) {
                if ("1".equals(uu.getIsdefault())) {
                    isExistFace = true;
                    faceUrl = uu.getPicpath();
                    ImageLoaderUtils.getinstance(this).getImage(my_face, uu.getPicpath());
                    break;
                }
            }
        }
        // With no default face, a built-in drawable stands in: one for sex "男", the other for any
        // other value, empty included.
        if (!isExistFace) {
            if ("男".equals(result.getSex())) {
                my_face.setImageResource(R.drawable.toux_m);
            } else {
                my_face.setImageResource(R.drawable.toux_g);
            }
        }

        // The works list is bound later, when mHandler takes message 0 from its queue, rather than
        // inside this method.
        mHandler.sendEmptyMessage(0);

        // Category names are joined with "，" after the prefix: items A and B give "求职意向：A，B". An
        // empty or null list leaves just the prefix.
        List<PartTimeJobGridBean> workRequest = result.getWorkrequest();

        if (workRequest != null && !workRequest.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append("求职意向：");
            int index = 0;
            for (PartTimeJobGridBean bb : workRequest) {
                if (index > 0) {
                    sb.append("，");
                }
                sb.append(bb.getCname());
                index++;
            }
            work_request.setText(sb.toString());
        } else {
            work_request.setText("求职意向：");
        }

        // A job bean passed in through the intent overrides the text built above, showing its
        // title plus a second line of weekdays from showTime.
        if (jobWantedBean != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("求职意向：").append(jobWantedBean.getTitle()).append("\n工作时间：" + showTime(jobWantedBean.getWorktime()));
            work_request.setText(sb.toString());
        }

    }

    /**
     * Parses the worktime JSON into slot beans for the time grid. Only the first call creates the
     * adapter from the parsed list; later calls only call notifyDataSetChanged on the existing
     * adapter.
     */
    private void getList(String worktime) {

        Gson gson = new MyGsonBuilder().createGson();
        Type type = new TypeToken<List<SelectTimeBean>>() {
        }.getType();
        List<SelectTimeBean> timeData = gson.fromJson(worktime, type);

        LinearLayout ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        // The row height is read at call time; it is 0 if layout has not happened yet.
        int h = ll_ll.getHeight();

        if (adapterTime == null) {
            // The item height passed is h / 3 + h, so a 300 px row gives 400.
            adapterTime = new SelectTimeAdapter2(this, timeData, R.layout.select_time_item_layout2, h / 3 + h);
            time_grid_view_2.setAdapter(adapterTime);
        }
        adapterTime.notifyDataSetChanged();
    }

    /**
     * Turns the worktime JSON into a list of weekday names. An empty string returns "". Otherwise
     * the list is read as three rows of seven slots: slots d, d+7 and d+14 belong to weekday d,
     * with 0 as Monday and 6 as Sunday. A day is listed when any of its three slots has select
     * "1". At least 21 entries are expected. Example: slots 8 and 20 selected gives "星期二、星期日".
     */
    private String showTime(String worktime) throws Exception {
        if (TextUtils.isEmpty(worktime)) {
            return "";
        }
        Gson gson = new MyGsonBuilder().createGson();
        Type type = new TypeToken<List<SelectTimeBean>>() {
        }.getType();
        List<SelectTimeBean> timeData = gson.fromJson(worktime, type);
        StringBuffer sb = new StringBuffer();

        String monday = null;
        String tuesday = null;
        String wednesday = null;
        String thursday = null;
        String friday = null;
        String saturday = null;
        String sunday = null;
        // Monday comes from slots 0, 7 and 14; each later day shifts the three indexes by one.
        if (timeData.get(0).getSelect().equals("1")) {
            monday = "星期一";
        }

        if (timeData.get(7).getSelect().equals("1")) {
            monday = "星期一";
        }
        if (timeData.get(14).getSelect().equals("1")) {
            monday = "星期一";
        }
        if (timeData.get(1).getSelect().equals("1")) {
            tuesday = "星期二";
        }

        if (timeData.get(8).getSelect().equals("1")) {
            tuesday = "星期二";
        }

        if (timeData.get(15).getSelect().equals("1")) {
            tuesday = "星期二";
        }

        if (timeData.get(2).getSelect().equals("1")) {
            wednesday = "星期三";
        }
        if (timeData.get(9).getSelect().equals("1")) {
            wednesday = "星期三";
        }
        if (timeData.get(16).getSelect().equals("1")) {
            wednesday = "星期三";
        }

        if (timeData.get(3).getSelect().equals("1")) {
            thursday = "星期四";
        }
        if (timeData.get(10).getSelect().equals("1")) {
            thursday = "星期四";
        }
        if (timeData.get(17).getSelect().equals("1")) {
            thursday = "星期四";
        }

        if (timeData.get(4).getSelect().equals("1")) {
            friday = "星期五";
        }
        if (timeData.get(11).getSelect().equals("1")) {
            friday = "星期五";
        }
        if (timeData.get(18).getSelect().equals("1")) {
            friday = "星期五";
        }
        if (timeData.get(5).getSelect().equals("1")) {
            saturday = "星期六";
        }
        if (timeData.get(12).getSelect().equals("1")) {
            saturday = "星期六";
        }
        if (timeData.get(19).getSelect().equals("1")) {
            saturday = "星期六";
        }
        if (timeData.get(6).getSelect().equals("1")) {
            sunday = "星期日";
        }

        if (timeData.get(13).getSelect().equals("1")) {
            sunday = "星期日";
        }
        if (timeData.get(20).getSelect().equals("1")) {
            sunday = "星期日";
        }
        // Counts the names already appended, so "、" goes only between names and never before the
        // first one.
        int index = 0;
        if (!TextUtils.isEmpty(monday)) {
            sb.append(monday);
            index++;
        }

        if (!TextUtils.isEmpty(tuesday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(tuesday);
            index++;
        }

        if (!TextUtils.isEmpty(wednesday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(wednesday);
            index++;
        }

        if (!TextUtils.isEmpty(thursday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(thursday);
            index++;
        }

        if (!TextUtils.isEmpty(friday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(friday);
            index++;
        }

        if (!TextUtils.isEmpty(saturday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(saturday);
            index++;
        }

        if (!TextUtils.isEmpty(sunday)) {
            if (index > 0) {
                sb.append("、");
            }
            sb.append(sunday);
            index++;
        }

        return sb.toString();
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // Shows the loading dialog before the request; handleActionFinish dismisses it.
        porvider = new MePorvider(this, this);
        showLoadingDialog();
        // usid may be null or empty here; it is passed on as is.
        porvider.requestMeResume("requestMeResume", usid);

    }

    @Override
    public void initListener() throws Exception {
        // These three views register the activity itself as their listener; onButtonClick below
        // switches on the same ids.
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        // Asks parent views not to intercept touch events meant for the horizontal works list.
        production_listview.requestDisallowInterceptTouchEvent(true);
        findViewById(R.id.comment_layout).setOnClickListener(this);

        my_face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the zoom viewer on a one-item list at index 0, and only once a default
                // face has been found.
                if (!TextUtils.isEmpty(faceUrl)) {
                    ArrayList<String> ll = new ArrayList<String>();
                    ll.add(faceUrl);

                    Intent intent = new Intent(MeResumeActivity.this,
                            ZoomImageActivity.class);
                    intent.putExtra("image_urls", ll);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.me_resume_activity_layout);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        usid = getIntent().getStringExtra("usid");

        // The invite button appears only when the "iscompany" preference is "1"; clicking it runs
        // listen.
        if ("1".equals(SystemPreferences.getParam(getApplicationContext(), "iscompany", ""))) {
            Log.d("AAA", SystemPreferences.getParam(getApplicationContext(), "iscompany", "") + "???");
            btn_invite.setVisibility(View.VISIBLE);
            btn_invite.setOnClickListener(listen);
        }


        Intent intent = getIntent();
        // The job bean is read before the edit-icon check below, which depends on it.
        if (intent.hasExtra("data")) {
            jobWantedBean = (JobWantedBean) intent.getSerializableExtra("data");
        }

        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的简历");

        ll_grid = (LinearLayout) findViewById(R.id.ll_grid);
        ll_days = (LinearLayout) findViewById(R.id.ll_days);


        if (getIntent().hasExtra("none")) {
            ll_grid.setVisibility(View.GONE);
            ll_days.setVisibility(View.GONE);
        }

        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);

        right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setImageResource(R.drawable.part_time_job_icon_select);

        String receverUsid = getIntent().getStringExtra("usid");
        // The edit icon shows only when the "usid" extra matches the logged-in user and no job
        // bean was passed.
        if (!TextUtils.isEmpty(receverUsid) && receverUsid.equals(UserInfo.getInstance().getUserid()) && jobWantedBean == null) {
            right_img.setVisibility(View.VISIBLE);
        } else {
            right_img.setVisibility(View.GONE);
        }

        time_grid_view_2 = (GridView) findViewById(R.id.time_grid_view_2);

        production_listview = (HorizontalListView) findViewById(R.id.production_listview);
        production_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Sends every work picture URL in order, using the tapped position as the start
                // index; taps are ignored until result is loaded.
                if (result != null) {
                    ArrayList<String> ll = new ArrayList<String>();

                    for (UserImageBean works : result.getWorks()) {
                        ll.add(works.getPicpath());
                    }

                    Intent intent = new Intent(MeResumeActivity.this,
                            ZoomImageActivity.class);
                    intent.putExtra("image_urls", ll);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });

        nickname = (TextView) findViewById(R.id.nickname);
        sex = (TextView) findViewById(R.id.sex);
        user_height = (TextView) findViewById(R.id.user_height);
        age = (TextView) findViewById(R.id.age);
        school = (TextView) findViewById(R.id.school);
        profess = (TextView) findViewById(R.id.profess);
        phone = (TextView) findViewById(R.id.phone);
        email = (TextView) findViewById(R.id.email);
        idcard = (TextView) findViewById(R.id.idcard);
        address = (TextView) findViewById(R.id.address);
        job_address = (TextView) findViewById(R.id.job_address);
        introduce = (TextView) findViewById(R.id.introduce);
        experience = (TextView) findViewById(R.id.experience);
        // 星级
        star1 = (TextView) findViewById(R.id.star1);
        star2 = (TextView) findViewById(R.id.star2);
        star3 = (TextView) findViewById(R.id.star3);

        firm_num = (TextView) findViewById(R.id.firm_num);
        work_request = (TextView) findViewById(R.id.work_request);

        my_face = (ImageView) findViewById(R.id.my_face);

    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                // The back icon closes the screen.
                case R.id.left_img:
                    finish();
                    break;
                case R.id.right_img:
                    // The editor receives the current result; its reply comes back to
                    // onActivityResult under REQUEST_MODIFY_MESSAGE.
                    Intent intent = new Intent(this, EditorActivity.class);
                    intent.putExtra("result", result);
                    startActivityForResult(intent, REQUEST_MODIFY_MESSAGE);
                    break;
                case R.id.comment_layout:
                    Intent intent2 = new Intent(this, FirmCommentUser.class);
                    // The comment list is opened for the usid being viewed.
                    intent2.putExtra("id", usid);
                    startActivity(intent2);
                    break;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            // Only the resume action is handled here; others go only to the base class.
            if ("requestMeResume".equals(actionName)) {
                result = (MeResumeBaseBean) object;
                // A null reply becomes an empty bean, so updateUiByData shows blanks and the
                // default avatar.
                if (result == null) {
                    result = new MeResumeBaseBean();
                }
                updateUiByData();
                // The time grid is built from the job bean's worktime after the fields are filled.
                // Any exception from either step is caught and logged.
                getList(jobWantedBean.getWorktime());

            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        // Closes the loading dialog opened in initData.
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only an OK reply to the edit request replaces result and refreshes the screen. Any
        // exception here is caught and ignored.
        if (responseCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_MESSAGE:
                    try {
                        result = (MeResumeBaseBean) data.getSerializableExtra("result");
                        updateUiByData();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }

    /**
     * Opens the map search screen with the "fastfind" extra when a company user taps invite.
     */
    private View.OnClickListener listen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 点击邀请
            Intent intent = new Intent(MeResumeActivity.this, MapLookingForJobActivity.class);
            intent.putExtra("fastfind", "fastfind");
            startActivity(intent);
        }
    };

    @Override
    public void onAppDownLine() {
        // The down-line notice is posted as message -100, so mHandler shows the dialog.
        mHandler.sendEmptyMessage(-100);
    }

    /**
     * Message -100 shows the down-line dialog. Message 0 binds the works list: the first time it
     * builds MeProductionAdapter with the display size and sets it on the list, and after that it
     * passes the new works to bindData.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case -100:
                        new DownLineDialog(MeResumeActivity.this).show();
                        break;
                    case 0:
                        if (adapter == null) {
                            adapter = new MeProductionAdapter(
                                    MeResumeActivity.this, result.getWorks(),
                                    R.layout.me_production_item_layout,
                                    MyApplication.getInstance().getDiaplayWidth(), MyApplication.getInstance().getDiaplayHeight()
                            );
                            production_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.bindData(result.getWorks());
                        }
                        break;
                }
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }
    };

}
