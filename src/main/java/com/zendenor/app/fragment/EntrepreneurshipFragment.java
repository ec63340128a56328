/*
 * Shows the paged entrepreneurship feed with pull-to-refresh and load-more, a release button and a
 * detail screen for each row. fillView creates the provider and requests the first page. A page 1
 * response replaces the rows, later pages are appended, and message 0 makes the handler create or
 * notify the adapter. The loading and refreshQueued flags drop a response that a newer refresh has
 * overtaken, and page 1 is then sent again from handleActionFinish. An OK result from the release
 * screen reloads from page 1, and tapping a row opens its detail screen with that row's bean.
 */
package com.zendenor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.activity.entrepreneurship.ReleaseActivity;
import com.zendenor.app.activity.homepage.MsgInfoActivity;
import com.zendenor.app.adapter.EntrepreneurshipAdapter;
import com.zendenor.app.models.EntrepreneurshipBaseBean;
import com.zendenor.app.models.EntrepreneurshipBean;
import com.zendenor.app.requestporvider.EntrepreneurshipPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业
 *
 */
public class EntrepreneurshipFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    protected View rootView;
    private ImageView right_img = null;
    private DragListView my_list = null;
    private EntrepreneurshipAdapter adapter = null;
    private List<EntrepreneurshipBean> mData = new ArrayList<EntrepreneurshipBean>();
    private EntrepreneurshipPorvider porvider = null;
    /**
     * Holds the rows of the most recent page between reading the response and appending them; only
     * handleActionSuccess uses it.
     */
    private List<EntrepreneurshipBean> tmp;
    /**
     * Next page to request, starting at 1; it advances only after a successful response.
     */
    private int page = 1;
    /** True while a list request is in flight. */
    private boolean loading = false;
    /** True when a refresh waits for the in-flight request to finish. */
    private boolean refreshQueued = false;
    /**
     * Request code for the release screen; an OK result with this code triggers a reload from page
     * 1.
     */
    private static final int REQUEST_RELEASE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.entrepreneurship_fragment_layout, container, false);
    }

    @Override
    public void fillView() throws Exception {
        porvider = new EntrepreneurshipPorvider(getActivity(), this);
        // The first request goes out as soon as the provider exists; unlike a request that ends in
        // failure, the first successful response posts message 0, which creates the adapter.
        sendRequest();
    }

    @Override
    public void initData() throws Exception {

    }

    private void sendRequest() {
        loading = true;
        porvider.requestEntrepreneurship("requestEntrepreneurship", page);
    }

    @Override
    public void initListener() throws Exception {
        // The fragment itself is the click listener for the release button, and onButtonClick
        // below opens the release screen for that button's id.
        right_img.setOnClickListener(this);
        my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Refresh starts again from page 1, and that response then replaces the rows. A
                // refresh during another request waits for it to finish.
                if (loading) {
                    refreshQueued = true;
                    return;
                }
                page = 1;
                sendRequest();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the stored page, which is already one past the last page
                // received.
                sendRequest();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When rootView is set, it is detached from its current parent as the view is destroyed.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if ("requestEntrepreneurship".equals(actionName)) {
                // A refresh was queued while this request ran, so these rows are out of date and
                // are dropped; handleActionFinish sends page 1 instead.
                if (refreshQueued) {
                    return;
                }
                EntrepreneurshipBaseBean bean = (EntrepreneurshipBaseBean) object;
                // Page 1 means a fresh load, so the old rows are cleared before the new ones are
                // appended.
                if (page == 1) {
                    mData.clear();
                }
                tmp = bean.getInfo();
                if (tmp != null && !tmp.isEmpty()) {
                    mData.addAll(tmp);
                }
                my_list.completeRefresh();
                mHandler.sendEmptyMessage(0);
                // Example: with totalpage 1, the first response calls noMore and page becomes 2;
                // with totalpage 4, that response leaves load-more on.
                if (page >= bean.getTotalpage()) {
                    my_list.noMore();
                } else {
                    my_list.completeLoadMore();
                }
                page++;
            }
        } catch (Exception e) {
            // A failure while reading the response is only logged, without a stack trace.
            MLog.e("yyg", "系统奔溃了");

        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        if ("requestEntrepreneurship".equals(actionName)) {
            // Both spinners are stopped because the failed request may have been a refresh or a
            // load-more; page stays the same, so the next load-more asks for it again.
            my_list.completeRefresh();
            my_list.completeLoadMore();
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        if ("requestEntrepreneurship".equals(actionName)) {
            // Clearing loading here lets a queued refresh start only after the earlier request has
            // ended, which keeps responses from overlapping.
            loading = false;
            if (refreshQueued) {
                refreshQueued = false;
                page = 1;
                sendRequest();
            }
        }
    }

    @Override
    public void initViewFromXML() throws Exception {
        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText("创业");
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.white));
        // The shared title bar is adjusted here: the title is set and drawn bold, the left button
        // is hidden and the bar background is set.
        getView().findViewById(R.id.left_layout).setVisibility(View.GONE);
        my_list = (DragListView) getView().findViewById(R.id.my_list);
        // Turns on both pull-to-refresh and load-more for the list.
        my_list.setRefreshableAndLoadMoreable(true, true);
        ((LinearLayout) getView().findViewById(R.id.relative_title))
                .setBackgroundResource(R.color.title_bj);
        right_img = (ImageView) getView().findViewById(R.id.right_img);

        right_img.setImageResource(R.drawable.btn_release_or_edit_selector);

        // Row taps go to onItemClick, which maps the tapped position to a row in mData.
        my_list.setOnItemClickListener(this);
    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.right_img:
                    Intent intent = new Intent(getActivity(),
                            ReleaseActivity.class);
                    startActivityForResult(intent, REQUEST_RELEASE);
                    break;

            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_RELEASE:
                        // Resetting to page 1 makes the new response replace all rows instead of
                        // being appended.
                        page = 1;
                        sendRequest();
                        break;
                }
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adpter, View arg1, int position,
                            long arg3) {
        Intent intent = new Intent(getActivity(), MsgInfoActivity.class);
        // position 0 is the list header
        EntrepreneurshipBean bean = mData.get(position - 1);
        // putExtra accepts the bean as a whole, so EntrepreneurshipBean has to be Serializable or
        // Parcelable.
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    /**
     * Message 0 creates the adapter the first time it arrives, and after that only notifies the
     * adapter that mData has changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if (adapter == null) {
                            // The adapter is built over mData, the row layout and the
                            // application's fragment manager, and it is attached to the list only
                            // once.
                            adapter = new EntrepreneurshipAdapter(getActivity(),
                                    mData, R.layout.entrepreneurship_list_item, MyApplication
                                    .getInstance().getFragmentManager());
                            my_list.setAdapter(adapter);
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

}
