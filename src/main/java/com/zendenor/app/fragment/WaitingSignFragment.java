/*
 * Shows a paged, pull-to-refresh list of the user's orders with status "2", and lets the user sign
 * an order from a row. Listing uses requests tagged "requestOrderWaitingSignByStatus": success
 * fills mData and posts message 0, and finish clears loading and restarts a queued refresh.
 * Clicking a row shows a loading dialog and sends "requestSignOrder". Its success posts message 1,
 * which removes the returned order from mData, sets its status to "3" and hands it to the listener
 * from ListenerManager; handleActionFinish dismisses the dialog.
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
import com.zendenor.app.listenerts.AllOrderPageAddItemListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.OrderListBaseBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class WaitingSignFragment extends BaseFragment implements AllOrderAdapter.OnSignButtomClickCallback {

    private DragListView list_view = null;
    private AllOrderAdapter adapter = null;
    /**
     * Rows shown by the list; changed by page loads and by message 1 after a sign succeeds.
     */
    private List<OrderListBean> mData = new ArrayList<OrderListBean>();

    private MePorvider porvider = null;

    /**
     * Next 1-based page to request, advanced only by a successful listing response.
     */
    private int page = 1;
    /** True while a list request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.waiting_sign_fragment_layout, container, false);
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
     * Sets loading so a refresh during this request is queued; porvider must exist first, which
     * initData ensures.
     */
    private void requestMethod() {
        loading = true;
        porvider.requestOrderByStatus("requestOrderWaitingSignByStatus", UserInfo.getInstance().getUserid(), "2", page);
    }

    @Override
    public void initListener() throws Exception {
        list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // A refresh during a request only sets the flag; handleActionFinish resets page to
                // 1 and sends the request again.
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
            if ("requestOrderWaitingSignByStatus".equals(actionName)) {
                // A refresh is pending, so this listing result is dropped without touching mData
                // or page.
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
                mHandler.sendEmptyMessage(0);

                // Example: with getTotalpage() of 4, pages 1 to 3 call completeLoadMore and page 4
                // calls noMore; page then becomes 5.
                if (page >= bean.getTotalpage()) {
                    list_view.noMore();
                } else {
                    list_view.completeLoadMore();
                }

                page++;

            } else if ("requestSignOrder".equals(actionName)) {

                // The sign result is handed to mHandler, where the list and listener are updated
                // after this callback returns.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = object;
                mHandler.sendMessage(msg);

            }
        } catch (Exception e) {
            MLog.e("yyg","系统本科了");
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case 0:
                        // Built lazily on the first successful page, with this fragment as the
                        // click callback so rows can trigger signing.
                        if (adapter == null) {
                            adapter = new AllOrderAdapter(getActivity(), mData, R.layout.all_order_item);
                            adapter.setOnSignButtomClickCallback(WaitingSignFragment.this);
                            list_view.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();

                        break;

                    case 1:// 签收
                        OrderListBean orderListInfoBean = (OrderListBean) msg.obj;
                        // remove matches by equals, so only an element equal to the returned bean
                        // is dropped; if none matches, the list is unchanged.
                        mData.remove(orderListInfoBean);
                        adapter.bindData(mData);

                        // The signed order gets status "3" before it is passed on.
                        orderListInfoBean.setStatus("3");
                        // The listener is optional; when none is registered, the signed order only
                        // leaves this list.
                        AllOrderPageAddItemListener listener = ListenerManager.getInstence().getOnAllOrderPageAddItemListener();
                        if (listener != null) {
                            listener.onAdd(orderListInfoBean);
                        }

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
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // Only listing failures reset the indicators; a failed sign request changes no rows.
        if ("requestOrderWaitingSignByStatus".equals(actionName)) {
            list_view.completeRefresh();
            list_view.completeLoadMore();
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if ("requestOrderWaitingSignByStatus".equals(actionName)) {
            loading = false;
            if (refreshQueued) {
                refreshQueued = false;
                page = 1;
                requestMethod();
            }
        }
        // Runs after every action, including "requestSignOrder", closing the dialog opened in
        // onClickCallback.
        dismissDialog();
    }


    @Override
    public void onClickCallback(String status,int interPosition,OrderListBean mData) {
            showLoadingDialog("正在努力处理···");
            porvider.requestSignOrder("requestSignOrder",mData);
    }

}
