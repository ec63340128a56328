/*
 * Shows a paged, pull-to-refresh list of the user's orders with status "0", and opens
 * ChoosePayWayActivity when a listed order with status "0" is clicked. requestMethod sends each
 * page request through MePorvider tagged "requestOrderByStatus". The success, error and finish
 * callbacks match that tag, fill or extend mData, and post message 0 so mHandler builds or
 * refreshes the adapter. The page, loading and refreshQueued fields tie these steps together: a
 * refresh made while a request is in flight waits until handleActionFinish, and the in-flight
 * response is dropped.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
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
import com.zendenor.app.activity.installment.ChoosePayWayActivity;
import com.zendenor.app.adapter.AllOrderAdapter;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.OrderListBaseBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class WaitingPaymentFragment extends BaseFragment implements AllOrderAdapter.OnSignButtomClickCallback {

    private DragListView list_view = null;
    private AllOrderAdapter adapter = null;
    /**
     * Rows shown by the list: cleared on a page-1 success, appended on later pages, and passed to
     * the adapter when it is first built.
     */
    private List<OrderListBean> mData = new ArrayList<OrderListBean>();

    private MePorvider porvider = null;

    /**
     * Next 1-based page to request, incremented only after a successful page, so an error leaves
     * it unchanged and the next load-more retries the same page.
     */
    private int page = 1;
    /** True while a list request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.waiting_payment_fragment_layout, container, false);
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
     * Sets loading before sending so a refresh made during the request is queued instead of
     * started twice; porvider must already exist, which initData ensures.
     */
    private void requestMethod() {
        loading = true;
        porvider.requestOrderByStatus("requestOrderByStatus", UserInfo.getInstance().getUserid(), "0", page);
    }

    @Override
    public void initListener() throws Exception {
        list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // A refresh during a request only sets the flag; handleActionFinish later resets
                // page to 1 and sends the request again.
                if (loading) {
                    refreshQueued = true;
                    return;
                }
                page = 1;
                requestMethod();
            }

            @Override
            public void onLoadMore() {
                // Requests the current value of page, which the last success has already advanced.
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
            if ("requestOrderByStatus".equals(actionName)) {
                // A refresh was asked for while this page loaded, so the result is dropped and
                // mData and page stay as they were; the page-1 request started in
                // handleActionFinish supplies the rows.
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
                // Adapter creation and notifyDataSetChanged run later in mHandler, not inside this
                // callback.
                mHandler.sendEmptyMessage(0);

                // Example: with getTotalpage() of 3, pages 1 and 2 call completeLoadMore and page
                // 3 calls noMore, after which page becomes 4.
                if (page >= bean.getTotalpage()) {
                    list_view.noMore();
                } else {
                    list_view.completeLoadMore();
                }

                page++;

            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of the result, is logged here, and the later
            // steps of the success path, including the indicator resets, are skipped.
            MLog.e("yyg","系统本科了");
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        if ("requestOrderByStatus".equals(actionName)) {
            // The request may have come from either gesture, so both indicators are reset; page is
            // left unchanged.
            list_view.completeRefresh();
            list_view.completeLoadMore();
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if ("requestOrderByStatus".equals(actionName)) {
            // Clears loading for whatever outcome the request had; a queued refresh then restarts
            // from page 1.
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
                        // The adapter is created lazily on the first successful page and bound to
                        // mData and to this fragment as click callback; later messages only notify
                        // it.
                        if (adapter == null) {
                            adapter = new AllOrderAdapter(getActivity(), mData, R.layout.all_order_item);
                            adapter.setOnSignButtomClickCallback(WaitingPaymentFragment.this);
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


    @Override
    public void onClickCallback(String status,int interPosition,OrderListBean mData) {
        MLog.e("yyg", "状态："+status);
        if ( status.equals("0") ){  // 待付款
            Intent intent = new Intent(getActivity(), ChoosePayWayActivity.class);
            // Copies the order's fields into a ConfirmOrderResultBean sent as the "result" extra,
            // with the price taken from getFirstpay.
            ConfirmOrderResultBean result = new ConfirmOrderResultBean();
            result.setDescription(mData.getDescription());
            result.setGoodsid(mData.getGoodsid());
            result.setOrdercode(mData.getOrdercode());
            result.setPrice(mData.getFirstpay());
            result.setTitle(mData.getTitle());
            result.setLeavemoney(mData.getLeavemoney());
            intent.putExtra("result", result);
            startActivity(intent);
        }  }

}
