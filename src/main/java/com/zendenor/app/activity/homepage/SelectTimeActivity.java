/*
 * Shows a grid of time slots that the user can toggle on and off, and returns the whole list of
 * flags to the caller. Slots come from the caller's "mData" extra when it is present; otherwise 21
 * slots all start unselected. initData then posts message 0 so mHandler builds the adapter. Each
 * tap flips one slot's flag between "1" and "0" in place, and the confirm button sends the full
 * list back as the activity result. The three row labels are sized from the display width.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SelectTimeAdapter;
import com.zendenor.app.models.SelectTimeBean;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择工作时间
 *
 */
public class SelectTimeActivity extends BaseActivity {
    private ImageView left_img = null;
    private TextView right_txt = null;
    private GridView time_grid_view = null;
    private SelectTimeAdapter adapter = null;
    /**
     * Slot flags, one SelectTimeBean per grid cell. The field is null until initViewFromXML reads
     * the intent extra.
     */
    private List<SelectTimeBean> mData = null;
    private TextView title_morning = null;
    private TextView title_noon = null;
    private TextView title_evening = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // A missing or empty extra falls back to 21 fresh slots, each with flag "0". A non-empty
        // list from the caller is kept as it is, whatever its size.
        if (mData == null || mData.isEmpty()) {
            mData = new ArrayList<>();
            for (int i = 0; i < 21; i++) {
                SelectTimeBean bean = new SelectTimeBean("0");
                mData.add(bean);
            }
        }
        // Posted even when the caller's list was kept, since the adapter is only created in
        // mHandler.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        time_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SelectTimeBean bean = mData.get(position);
                // Any flag other than "1" counts as off, so tapping it sets "1".
                if (bean.getSelect().equals("1")) {
                    bean.setSelect("0");
                } else {
                    bean.setSelect("1");
                }
                // The bean is changed in place inside the list the adapter holds, so a notify is
                // enough to redraw it.
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.select_time_activity_layout);
        // Receives the caller's earlier selection so the grid reopens with it; the result is null
        // if the extra is absent.
        mData = (List<SelectTimeBean>) getIntent().getSerializableExtra("mData");
        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("工作时间表");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        time_grid_view = (GridView) findViewById(R.id.time_grid_view);
        int deviceWidth = MyApplication.getInstance().getDiaplayWidth();
        title_noon = (TextView) findViewById(R.id.title_noon);
        LinearLayout.LayoutParams nlp = (LinearLayout.LayoutParams) title_noon.getLayoutParams();
        // Integer math: on a 1080 px display, 1080 / 8 = 135, and times 2 gives 270 px for this
        // label. Dividing first drops any remainder.
        nlp.height = deviceWidth / 8 * 2;
        title_noon.setLayoutParams(nlp);
        title_evening = (TextView) findViewById(R.id.title_evening);
        LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) title_evening.getLayoutParams();
        // Same two-eighths-of-width height as the noon label, so the three labels match.
        elp.height = deviceWidth / 8 * 2;
        title_evening.setLayoutParams(elp);
        title_morning = (TextView) findViewById(R.id.title_morning);
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) title_morning.getLayoutParams();
        mlp.height = deviceWidth / 8 * 2;
        title_morning.setLayoutParams(mlp);
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setTextColor(getResources().getColor(R.color.title_bj));
        right_txt.setText("确定");
    }

    @Override
    public void onAppDownLine() {
        // Shown through mHandler as message -100, which opens the DownLineDialog.
        mHandler.sendEmptyMessage(-100);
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
                    // The cast needs mData to be an ArrayList at runtime. The default list built
                    // in initData is one; if the cast fails, the catch below handles it.
                    intent.putParcelableArrayListExtra("mData", (ArrayList) mData);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if (adapter == null) {
                            // Built once and bound to mData itself, so toggles made by the item
                            // listener appear after notifyDataSetChanged without rebuilding.
                            adapter = new SelectTimeAdapter(
                                    SelectTimeActivity.this,
                                    mData,R.layout.select_time_item_layout,
                                    MyApplication.getInstance().getDiaplayWidth());
                            time_grid_view.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case -100:
                        DownLineDialog dialog = new DownLineDialog(SelectTimeActivity.this);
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
