/*
 * Shows a points total and a paged points history in a pull-to-refresh list, and opens
 * InstallmentListActivity from a points button. handleActionSuccess only records cateid and posts
 * the response bean to mHandler. The handler then clears or appends rows, updates the adapter and
 * the total, and advances page. loading and refreshQueued defer a pull-to-refresh until the
 * running request finishes, drop that request's result, and restart from page 1 in
 * handleActionFinish.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.installment.InstallmentListActivity;
import com.zendenor.app.adapter.IntegralDetialAdapter;
import com.zendenor.app.models.IntegralDetialBaseBean;
import com.zendenor.app.models.IntegralDetialBean;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class MeIntegralActivity extends BaseActivity{
    
    private DragListView integral_detial_list_view = null;
    private ImageView left_img = null;
    private List<IntegralDetialBean> mData = new ArrayList<IntegralDetialBean>();
    private IntegralDetialAdapter adapter = null;
    
    private TextView total_num = null;
    
    private MePorvider porvider = null;
    
    /**
     * Next page to request, 1-based; it is advanced in the handler, not in handleActionSuccess.
     */
    private int page = 1;
    /** True while a points request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;
    
    /**
     * Category id from the latest accepted points response, sent as the "mcateid" extra; it stays
     * null until a response arrives.
     */
    private String cateid = null;
    
    /**
     * Code 0 carries the IntegralDetialBaseBean in msg.obj; code -100 comes from onAppDownLine.
     * Any exception is logged and swallowed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                switch(msg.what){
                
                // account went offline
                case -100:
                    DownLineDialog dialog = new DownLineDialog(MeIntegralActivity.this);
                    dialog.show();
                    break;

                case 0:
                    IntegralDetialBaseBean result = (IntegralDetialBaseBean)msg.obj;
                    List<IntegralDetialBean> tmp = result.getInfo();
                    
                    // page is read when the message is processed; a value of 1 means a fresh
                    // listing, so the old rows are removed before the new ones are added.
                    if(page == 1){
                        mData.clear();
                    }
                    
                    if(tmp != null && !tmp.isEmpty()){
                        mData.addAll(tmp);
                    }
                    integral_detial_list_view.completeRefresh();
                    
                    // The adapter is created on the first response, bound to mData, and reused
                    // afterwards.
                    if(adapter == null){
                        adapter = new IntegralDetialAdapter(MeIntegralActivity.this, mData, R.layout.integral_detial_list_view_item_layout);
                        integral_detial_list_view.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    
                    // With totalpage 2, the page 1 response calls completeLoadMore and the page 2
                    // response calls noMore, leaving page at 3.
                    if(page >= result.getTotalpage()){
                        integral_detial_list_view.noMore();
                    }else{
                        integral_detial_list_view.completeLoadMore();
                    }
                    
                    // The total comes from every response, so it is refreshed on each page, not
                    // only on page 1.
                    total_num.setText(result.getTotalcents());
                    
                    // page is incremented only after all earlier steps succeed; an exception above
                    // leaves it unchanged, so the same page is asked for again.
                    page++;
                    break;
                }
            }catch(Exception e){
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }
    };
    
    @Override
    public void fillView() throws Exception {
        
    }

    @Override
    public void initData() throws Exception {
        porvider = new MePorvider(this, this);
        showLoadingDialog();
        request();
    }
    
    private void request(){
        // Set before sending so onRefresh queues instead of starting a second request.
        loading = true;
        porvider.requestMeIntegral("requestMeIntegral", page);
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        // The points button shares onButtonClick with the back arrow.
        findViewById(R.id.jifen_btn).setOnClickListener(this);
        
        integral_detial_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener(){

            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the handler clear the old rows. A refresh during
                // another request waits for it to finish.
                if(loading){
                    refreshQueued = true;
                    return;
                }
                page = 1;
                request();
            }

            @Override
            public void onLoadMore() {
                // page already points past the last page handled, so this fetches the next one.
                request();
            }
            
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.me_integral_activity_layout);
        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的积分");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));
        
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        
        integral_detial_list_view = (DragListView) findViewById(R.id.integral_detial_list_view);
        integral_detial_list_view.setRefreshableAndLoadMoreable(true, true);
        
        total_num = (TextView) findViewById(R.id.total_num);
        
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        if("requestMeIntegral".equals(actionName)){
            // A refresh is waiting, so this result belongs to the old listing and is dropped;
            // handleActionFinish reissues page 1.
            if(refreshQueued){
                return;
            }
            IntegralDetialBaseBean result = (IntegralDetialBaseBean)object;
            // cateid is taken here, before the handler runs, so the points button sees it as soon
            // as the response is accepted.
            cateid = result.getCateid();
            
            Message msg = mHandler.obtainMessage(0, result);
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        if("requestMeIntegral".equals(actionName)){
            // Both indicators are stopped because either gesture could have started the failed
            // request.
            integral_detial_list_view.completeRefresh();
            integral_detial_list_view.completeLoadMore();
        }
    }
    
    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if("requestMeIntegral".equals(actionName)){
            loading = false;
            // The deferred refresh starts only after loading is cleared, resetting page to 1 so
            // the handler clears the old rows.
            if(refreshQueued){
                refreshQueued = false;
                page = 1;
                request();
            }
        }
        // Dismisses the dialog shown in initData, for every action name.
        dismissDialog();
    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        try{
            switch(v.getId()){ 
            
            case R.id.left_img:
                finish();
                break;
                
            // Opens InstallmentListActivity with the extras "flag" = 1 and "mcateid" = the last
            // cateid received.
            case R.id.jifen_btn:
                Intent intent = new Intent(this, InstallmentListActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("mcateid", cateid);
                startActivity(intent);
                break;
            }
        }catch(Exception e){
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void onAppDownLine() {
        // Routed through mHandler so the dialog is shown on the thread whose looper the handler
        // was created with.
        mHandler.sendEmptyMessage(-100);
    }

}
