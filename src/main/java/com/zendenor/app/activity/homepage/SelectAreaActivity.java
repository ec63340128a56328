/*
 * Lets the user pick several areas of one city and returns their names and ids in two parallel
 * string lists. It takes cityId and any earlier picks (names under "area", ids under "areaid")
 * from the intent. It loads the area rows from a cache entry keyed by the city id and asks the
 * server only when that entry is empty. Each tap adds or removes a name and its id together, and
 * the confirm text sends both lists back with RESULT_OK.
 */
package com.zendenor.app.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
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
import com.zendenor.app.adapter.SelectAreaActivityAdapter;
import com.zendenor.app.models.City;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Cover:选择省市区信息</p>
 */
public class SelectAreaActivity extends BaseActivity {

    private ImageView left_img = null;
    private TextView right_txt = null;
    private BasisDataLoadingPorvider porvider = null;

    private ListView type_list = null;

    /**
     * Area rows for the current city: the cache parse from initData, or the initial list refilled
     * in place by handleActionSuccess.
     */
    private List<City> mData = new ArrayList<City>();
    private SelectAreaActivityAdapter adapter = null;
    /**
     * Read in initViewFromXML; used both in the cache key and as the request argument.
     */
    private String cityId = null;
    /**
     * Ids of the picked areas, kept parallel to area and also passed to the adapter.
     */
    private ArrayList<String> areaList = new ArrayList<String>();
    /**
     * Names of the picked areas. Whether a row is picked is tested on this list by name, and each
     * add or remove here is repeated on areaList.
     */
    private ArrayList<String> area = null;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case -100:
                        DownLineDialog dialog = new DownLineDialog(SelectAreaActivity.this);
                        dialog.show();
                        break;
                    case 0:
                        if (adapter == null) {
                            // The adapter receives the picked-id list as well as the rows; it is
                            // built once, and later messages only notify it.
                            adapter = new SelectAreaActivityAdapter(SelectAreaActivity.this, mData,
                                    R.layout.job_type_popwindow_item, areaList);
                            type_list.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {

        porvider = new BasisDataLoadingPorvider(this, this);
        // The key is cityId followed by "cityarea", so each city has its own cache entry.
        String cache = FileHelper.getStringFromFile(Constants.REQUESTCache, (cityId + "cityarea"));
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new MyGsonBuilder().createGson();
            Type type = new TypeToken<List<City>>() {
            }.getType();
            // On a cache hit no request is made, so the rows stay as cached.
            mData = gson.fromJson(cache, type);
            mHandler.sendEmptyMessage(0);
        } else {
            // Made only on a cache miss; the reply comes back to handleActionSuccess under this
            // tag.
            porvider.requestQueryCitysArea("requestQueryCitysArea", cityId);
        }
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.select_job_wanted_type_activity_layout);

        cityId = getIntent().getStringExtra("cityId");
        areaList = getIntent().getStringArrayListExtra("areaid");
        area = getIntent().getStringArrayListExtra("area");
        // With no earlier name list, both lists start empty even if an id list was passed, so
        // their lengths match.
        if (area == null) {
            area = new ArrayList<String>();
            areaList = new ArrayList<String>();
        }

        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择类型");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(android.view.View.VISIBLE);

        type_list = (ListView) findViewById(R.id.type_list);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(android.view.View.VISIBLE);
        right_txt.setTextColor(getResources().getColor(R.color.title_bj));
        right_txt.setText("确定");

    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        right_txt.setOnClickListener(this);

        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, android.view.View paramView, int paramInt,
                                    long paramLong) {
                // Example: area ["X"] and areaList ["12"]. Tapping X (id 12) removes both, leaving
                // the lists empty. Tapping it again takes the empty branch and adds both back.
                City bean = mData.get(paramInt);
                String city = bean.getCity();
                // Both branches add a new name; the split only matters when the lists are
                // non-empty and the name is already present, in which case it is removed.
                if (area != null && !area.isEmpty()) {
                    if (!area.contains(city)) {
                        area.add(city);
                        areaList.add(bean.getCityid());
                    } else {
                        // remove(Object) drops the first equal entry from each list.
                        area.remove(city);
                        areaList.remove(bean.getCityid());
                    }
                } else {
                    area.add(city);
                    areaList.add(bean.getCityid());
                }

                // Refreshes through the handler, the same path the loaders use.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onButtonClick(android.view.View v) {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img: {
                    finish();
                }
                break;
                case R.id.right_txt: {
                    // Returns both lists under the same keys that initViewFromXML reads.
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("area", area);
                    intent.putStringArrayListExtra("areaid", areaList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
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
            if ("requestQueryCitysArea".equals(actionName)) {
                List<City> tmp = (List<City>) object;
                MLog.e("yyg", "=========================>" + tmp.size());
                // Clears before refilling, so an empty reply shows no rows.
                mData.clear();
                if (tmp != null && !tmp.isEmpty()) {
                    mData.addAll(tmp);
                }
                mHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void onAppDownLine() {
        // Routed through the handler so the dialog is shown on the handler's thread.
        mHandler.sendEmptyMessage(-100);
    }
}
