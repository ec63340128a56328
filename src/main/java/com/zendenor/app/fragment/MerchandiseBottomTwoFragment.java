/*
 * Shows a list of ClassmatePayBean rows whose data is pushed in from outside rather than loaded
 * here. initViewFromXML registers the fragment with the ListenerManager singleton as its
 * LoadDataTwoCallback, and onDestroy removes it. onTwoCallback replaces mData and posts message 0
 * so mHandler updates the list, and touch events can be forwarded into the list through onScroll.
 */
package com.zendenor.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.ListViewUtils;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.adapter.ClassmatePayAdapter;
import com.zendenor.app.listenerts.ListViewScrollListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.LoadDataTwoCallback;
import com.zendenor.app.models.ClassmatePayBean;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseBottomTwoFragment extends BaseFragment implements
		ListViewScrollListener, LoadDataTwoCallback {

	private ListView my_list_view = null;
	private ClassmatePayAdapter adapter = null;
	private List<ClassmatePayBean> mData = new ArrayList<ClassmatePayBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.merchandise_bottom_two_fragment_layout,
				container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	public void initViewFromXML() throws Exception {
		ListenerManager.getInstence().setLoadDataTwoCallback(this);
		
		my_list_view = (ListView) getView().findViewById(R.id.my_list_view);
	}

	/**
	 * Creates the adapter over mData once, then sets the list height from its children before
	 * notifying the adapter of the new rows.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new ClassmatePayAdapter(getActivity(), mData,
								R.layout.classmate_pay_list_item);
						my_list_view.setAdapter(adapter);
					}
					ListViewUtils.setListViewHeightBasedOnChildren(my_list_view);
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the singleton no longer calls into this fragment after it is destroyed.
		ListenerManager.getInstence().setLoadDataTwoCallback(null);
	}

	@Override
	public void onScroll(MotionEvent ev) {
		// Feeds a motion event received elsewhere straight into the list, so touches from another
		// view drive this list.
		my_list_view.dispatchTouchEvent(ev);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onTwoCallback(List<ClassmatePayBean> data) {
		// Replaces the rows entirely, so null or empty input leaves the list empty. The view
		// update goes through mHandler instead of touching views here.
		mData.clear();
		if(data != null && !data.isEmpty()){
			mData.addAll(data);
		}
		mHandler.sendEmptyMessage(0);
	}

}
