/*
 * Lets the user pick one industry type and returns its name and id to the caller under the
 * "tradeid" key. The list fills first from the "requestJobAllType" cache file, then from
 * HomePorvider.requestJobType, whose success callback refills the same list in place. Each load
 * posts message 0 so mHandler creates the adapter once and refreshes it. The incoming "tradeid"
 * extra seeds cateid so the earlier choice is marked, and each row tap replaces it before confirm.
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
import com.zendenor.app.adapter.SelectIndustryActivityAdapter;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择行业类型
 */
public class SelectTypeActivity extends BaseActivity {
    private ImageView left_img = null;
    private TextView right_txt = null;
    /**
     * Request provider for this screen; its success callbacks arrive in handleActionSuccess.
     */
    private HomePorvider porvider = null;

    private ListView type_list = null;
    private List<PartTimeJobGridBean> mData = new ArrayList<PartTimeJobGridBean>();
    private SelectIndustryActivityAdapter adapter = null;
    /**
     * Holds the trade id. It is read from the "tradeid" extra and returned under that same key.
     */
    private String cateid = null;
    private String cname = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        porvider = new HomePorvider(this, this);
        String cache = FileHelper.getStringFromFile(Constants.REQUESTCache,
                "requestJobAllType");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new MyGsonBuilder().createGson();
            Type type = new TypeToken<List<PartTimeJobGridBean>>() {
            }.getType();
            // Assigned before the adapter is created, so the adapter binds to whichever list mData
            // holds when message 0 arrives.
            mData = gson.fromJson(cache, type);
            mHandler.sendEmptyMessage(0);
        }
        // Sent whether or not the cache was found; the reply replaces any cached rows.
        porvider.requestJobType("requestJobType", "1","","");
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes mData, which is the list the adapter displays.
                PartTimeJobGridBean bean = mData.get(position);
                cateid = bean.getCateid();
                cname = bean.getCname();
                // Only updates the marked row; the choice is kept until confirm.
                adapter.updateSelectCateid(cateid);
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.select_job_wanted_type_activity_layout);
        cateid = getIntent().getStringExtra("tradeid");
        cname = getIntent().getStringExtra("cname");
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
                    // Without a tap, the caller's own tradeid and cname go back unchanged.
                    intent.putExtra("tradeid", cateid);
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
            if ("requestJobType".equals(actionName)) {
                // Cleared and refilled instead of reassigned, so the adapter keeps seeing the same
                // list. A null or empty reply leaves the list empty.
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
        // Message -100 makes mHandler show the DownLineDialog.
        mHandler.sendEmptyMessage(-100);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // Built on the first message only, with the current cateid marked; later
                        // loads just notify it.
                        if (adapter == null) {
                            adapter = new SelectIndustryActivityAdapter(
                                    SelectTypeActivity.this,
                                    mData, R.layout.job_type_popwindow_item, cateid);
                            type_list.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case -100:
                        DownLineDialog dialog = new DownLineDialog(SelectTypeActivity.this);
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
