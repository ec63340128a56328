/*
 * Shows a paged, pull-to-refresh list of the user's orders with status "1", with no per-row click
 * handling. requestMethod sends each page request through MePorvider tagged
 * "requestWaitingOrderByStatus". The success callback fills mData and posts message 0 so mHandler
 * builds or refreshes the adapter, and the error callback resets the list indicators. The page,
 * loading and refreshQueued fields make a refresh that arrives mid-request wait for
 * handleActionFinish, which restarts from page 1.
 */
package com.zendenor.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.adapter.AllOrderAdapter;
import com.zendenor.app.models.OrderListBaseBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class WaitingSendFragment extends BaseFragment {

    private DragListView list_view = null;
    private AllOrderAdapter adapter = null;
    /**
     * Rows shown by the list: cleared on a page-1 success, appended on later pages, and passed to
     * the adapter when it is first built.
     */
    private List<OrderListBean> mData = new ArrayList<OrderListBean>();

    private MePorvider porvider = null;

    /**
     * Next 1-based page to request; only a successful page advances it, so a load-more after an
     * error asks for the same page again.
     */
    private int page = 1;
    /** True while a list request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.waiting_send_fragment_layout, container, false);
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        porvider = new MePorvider(getActivity(), this);
        requestMethod();
    }

    /**
     * Marks a request in flight before sending; porvider is created in initData, which must run
     * before any refresh or load-more reaches here.
     */
    private void requestMethod() {
        loading = true;
        porvider.requestOrderByStatus("requestWaitingOrderByStatus", UserInfo.getInstance().getUserid(), "1", page);
    }

    @Override
    public void initListener() throws Exception {
        list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Defers the refresh instead of overlapping requests; handleActionFinish resets
                // page and sends it.
                if (loading) {
                    refreshQueued = true;
                    return;
                }
                page = 1;
                requestMethod();
            }

            @Override
            public void onLoadMore() {
                requestMethod();
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        list_view = (DragListView) getView().findViewById(R.id.list_view);
        list_view.setRefreshableAndLoadMoreable(true, true);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if ("requestWaitingOrderByStatus".equals(actionName)) {
                // The in-flight result is discarded because a refresh is pending, so neither mData
                // nor page changes and the refresh indicator stays until the page-1 reload
                // finishes.
                if (refreshQueued) {
                    return;
                }

                OrderListBaseBean bean = (OrderListBaseBean) object;

                if (page == 1) {
                    mData.clear();
                }
                List<OrderListBean> tmp = bean.getInfo();
                if (tmp != null && !tmp.isEmpty()) {
                    mData.addAll(tmp);
                }
                list_view.completeRefresh();
                // mHandler does the adapter work after this callback returns.
                mHandler.sendEmptyMessage(0);

                // Example: with getTotalpage() of 2, page 1 calls completeLoadMore and page 2
                // calls noMore; page ends at 3.
                if (page >= bean.getTotalpage()) {
                    list_view.noMore();
                } else {
                    list_view.completeLoadMore();
                }

                page++;

            }
        } catch (Exception e) {
            // A failed cast or null result lands here, is logged, and the remaining success steps
            // are skipped.
            MLog.e("yyg","系统本科了");
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        if ("requestWaitingOrderByStatus".equals(actionName)) {
            // Resets both indicators because either gesture could have started the failed request.
            list_view.completeRefresh();
            list_view.completeLoadMore();
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if ("requestWaitingOrderByStatus".equals(actionName)) {
            // Runs after every request with this tag, releasing loading and starting any queued
            // page-1 refresh.
            loading = false;
            if (refreshQueued) {
                refreshQueued = false;
                page = 1;
                requestMethod();
            }
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case 0:
                        // Built once, on the first successful page, with mData as its rows; this
                        // adapter gets no click callback.
                        if (adapter == null) {
                            adapter = new AllOrderAdapter(getActivity(), mData, R.layout.all_order_item);
                            list_view.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();

                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                MLog.e("yyg","系统奔溃了");
                e.printStackTrace();
            }

        }
    };


}
