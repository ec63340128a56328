/*
 * Lets the user pick one job type under the parent category passed in as cateid, then hands the
 * choice back to the caller. The list fills first from a file cache keyed by that category, then
 * from a network request whose success callback refills the same list. Both paths post message 0
 * to mHandler, which creates the adapter once and refreshes it. Tapping a row records its name and
 * id, and the confirm button returns them as the activity result.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.activity.BaseActivity;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.adapter.JobTypeActivityAdapter;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择求职类型
 *
 */
public class SelectJobWantedActivity extends BaseActivity {
    private ImageView left_img = null;
    private TextView right_txt = null;
    private BasisDataLoadingPorvider porvider = null;

    private ListView type_list = null;
    private List<PartTimeJobGridBean> mData = new ArrayList<PartTimeJobGridBean>();
    private JobTypeActivityAdapter adapter = null;
    /**
     * Parent category id from the intent. It sets both the cache file key and the request
     * argument, and a row tap never changes it.
     */
    private String cateid = null;
    private String cname = null;
    /**
     * Id of the currently chosen job type. It starts from the intent so the adapter can mark the
     * earlier choice, and each row tap overwrites it.
     */
    private String jobid = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        porvider = new BasisDataLoadingPorvider(this, this);
        // Needs cateid already read in initViewFromXML. The key joins the id and a suffix, so
        // category "12" reads the entry "12jobtype".
        String cache = FileHelper.getStringFromFile(Constants.REQUESTCache,
                cateid + "jobtype");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new MyGsonBuilder().createGson();
            Type type = new TypeToken<List<PartTimeJobGridBean>>() {
            }.getType();
            // The cached list replaces mData before any adapter exists, so the adapter created on
            // message 0 binds to this list instance.
            mData = gson.fromJson(cache, type);
            mHandler.sendEmptyMessage(0);
        }
        // Requested even when the cache was shown, so fresh rows replace the cached ones once
        // handleActionSuccess runs.
        porvider.requestQuerJobType("requestQuerJobType", cateid);
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes mData directly, which holds because the adapter was built on
                // this same list.
                PartTimeJobGridBean bean = mData.get(position);
                cname = bean.getCname();
                jobid = bean.getCateid();
                // Only marks the row in the adapter; nothing goes back to the caller until the
                // confirm button is pressed.
                adapter.updateSelectCateid(jobid);
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.select_job_wanted_type_activity_layout);
        cateid = getIntent().getStringExtra("cateid");
        cname = getIntent().getStringExtra("cname");
        jobid = getIntent().getStringExtra("jobid");
        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择类型");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        type_list = (ListView) findViewById(R.id.type_list);
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setTextColor(getResources().getColor(R.color.title_bj));
        right_txt.setText("确定");
    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img:
                    finish();
                    break;
                case R.id.right_txt:
                    Intent intent = new Intent();
                    intent.putExtra("cname", cname);
                    // The chosen type goes back under the key "cateid", not "jobid". If no row was
                    // tapped, the values from the incoming intent are returned unchanged.
                    intent.putExtra("cateid", jobid);
                    setResult(RESULT_OK, intent);
                    finish();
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
            if ("requestQuerJobType".equals(actionName)) {
                // mData is cleared and refilled in place rather than reassigned, because the
                // adapter keeps a reference to this list. A null or empty result leaves the list
                // empty.
                List<PartTimeJobGridBean> tmp = (List<PartTimeJobGridBean>) object;
                mData.clear();
                if (tmp != null && !tmp.isEmpty()) {
                    mData.addAll(tmp);
                }
                mHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAppDownLine() {
        // Routed through mHandler as message -100, so the dialog is shown from the handler's
        // message loop.
        mHandler.sendEmptyMessage(-100);
    }

    /**
     * Created with the looper of the thread that constructs the activity. Message 0 refreshes the
     * list and -100 shows the DownLineDialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // The adapter is created lazily on the first message, whether that comes
                        // from the cache or the network. It is given jobid so the previous choice
                        // shows as selected.
                        if (adapter == null) {
                            adapter = new JobTypeActivityAdapter(
                                    SelectJobWantedActivity.this,
                                    mData, R.layout.job_type_popwindow_item, jobid);
                            type_list.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case -100:
                        DownLineDialog dialog = new DownLineDialog(SelectJobWantedActivity.this);
                        dialog.show();
                        break;
                }
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }

        ;
    };

}
