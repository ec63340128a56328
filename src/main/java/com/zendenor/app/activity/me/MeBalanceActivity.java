/*
 * Shows a paged balance history in a pull-to-refresh list. initData creates the provider and asks
 * for page 1. Each "requestBalance" success clears or extends mData, advances page and posts
 * message 0 so the handler creates or refreshes the adapter. loading and refreshQueued coordinate
 * a pull-to-refresh with the request already running: the refresh is deferred, that request's
 * result is dropped, and handleActionFinish restarts from page 1. onAppDownLine posts -100 through
 * the same handler to show DownLineDialog.
 */
package com.zendenor.app.activity.me;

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
import com.zendenor.app.adapter.MeBalanceAdaper;
import com.zendenor.app.models.MeBalanceBaseBean;
import com.zendenor.app.models.MeBalanceBean;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class MeBalanceActivity extends BaseActivity{
    
    private ImageView left_img = null;
    private DragListView my_list = null;
    private MeBalanceAdaper adaper = null;
    /**
     * Rows shared with the adapter; the list is cleared and appended in place, never replaced, so
     * the adapter bound to it once keeps seeing the current rows.
     */
    private List<MeBalanceBean> mData = new ArrayList<MeBalanceBean>();
    private MePorvider porvider = null;
    /**
     * Next page to request, 1-based; handleActionSuccess increments it after each response, so it
     * is one past the page last shown.
     */
    private int page = 1;
    /** True while a balance request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;
    
    /**
     * Handles two codes: -100 posted by onAppDownLine and 0 posted after each accepted balance
     * response; any exception is logged and swallowed.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            try{
                switch(msg.what){
                
                // account went offline
                case -100:
                    DownLineDialog dialog = new DownLineDialog(MeBalanceActivity.this);
                    dialog.show();
                    break;
                    
                case 0:
                    // The adapter is built on the first response, bound to mData, and reused
                    // afterwards.
                    if(adaper == null){
                        adaper = new MeBalanceAdaper(MeBalanceActivity.this, mData, R.layout.me_balance_item);
                        my_list.setAdapter(adaper);
                    }
                    adaper.notifyDataSetChanged();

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
        requestMethod();
    }
    
    private void requestMethod(){
        // Set before sending so onRefresh can tell that it must queue rather than start a second
        // request.
        loading = true;
        porvider.requestBalance("requestBalance", page);
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        
        my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener(){

            @Override
            public void onRefresh() {
                // Resetting to 1 makes handleActionSuccess clear the old rows before adding the
                // fresh first page. A refresh during another request waits for it to finish.
                if(loading){
                    refreshQueued = true;
                    return;
                }
                page = 1;
                requestMethod();
            }

            @Override
            public void onLoadMore() {
                // page already points past the last page shown, so this fetches the next one.
                requestMethod();
            }
            
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.me_balance_activity_layout);
        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("资金明细");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));
        
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        
        my_list = (DragListView) findViewById(R.id.my_list);
        my_list.setRefreshableAndLoadMoreable(true, true);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try{
            if("requestBalance".equals(actionName)){
                // A refresh was requested while this request ran, so these rows are discarded;
                // handleActionFinish then asks for page 1 again.
                if(refreshQueued){
                    return;
                }
                MeBalanceBaseBean bean = (MeBalanceBaseBean)object;
                if(page == 1){
                    mData.clear();
                }
                List<MeBalanceBean> tmp = bean.getInfo();
                if(tmp != null && !tmp.isEmpty()){
                    mData.addAll(tmp);
                }
                
                my_list.completeRefresh();
                mHandler.sendEmptyMessage(0);
                
                // With totalpage 3, the responses for pages 1 and 2 call completeLoadMore, the
                // page 3 response calls noMore, and page ends at 4.
                if(page >= bean.getTotalpage()){
                    my_list.noMore();
                }else{
                    my_list.completeLoadMore();
                }
                
                page++;
            }
            
        }catch(Exception e){
            MLog.e("yyg", "系统本科了");
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // Both indicators are stopped because either gesture could have started the failed
        // request; page is not advanced, so the next attempt asks for the same page.
        if("requestBalance".equals(actionName)){
            my_list.completeRefresh();
            my_list.completeLoadMore();
        }
    }
    
    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if("requestBalance".equals(actionName)){
            loading = false;
            // The deferred refresh starts only after loading is cleared, resetting page to 1 so
            // its success clears the old rows.
            if(refreshQueued){
                refreshQueued = false;
                page = 1;
                requestMethod();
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
            }
        }catch(Exception e){
            MLog.e("yyg", "系统本科了");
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
