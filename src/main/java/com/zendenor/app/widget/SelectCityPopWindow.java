/*
 * Shows a full-width list popup for choosing a city. A tap on a row records its position and posts
 * a message, and mHandler then updates the adapter's highlight, reports the position through
 * OnCitySelectListener and dismisses the popup. Tapping the root layout dismisses it without a
 * selection. Errors during view setup are logged and swallowed, so the constructor returns
 * normally.
 */
package com.zendenor.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SelectCityPopWindowAdapter;
import com.zendenor.app.models.City;

import java.util.List;

public class SelectCityPopWindow extends PopupWindow {

	private Context mContext = null;

	private List<City> mData = null;

	private ListView type_list = null;

	private LinearLayout root_layout = null;

	private SelectCityPopWindowAdapter adapter = null;

	/**
	 * Row highlighted at first, passed to the adapter and then overwritten by each tapped
	 * position.
	 */
	private int selectPosition = 0;

	private OnCitySelectListener onCitySelectListener = null;

	/**
	 * data and selectPosition go to the adapter as given; set a listener before any row can be
	 * tapped.
	 */
	public SelectCityPopWindow(Context context, List<City> data, int selectPosition) {
		this.mContext = context;
		this.mData = data;
		this.selectPosition = selectPosition;
		try {
			initView();
		} catch (Exception e) {
			MLog.e("applog", "系统奔溃了");
			e.printStackTrace();			
		}
	}

	public OnCitySelectListener getOnCitySelectListener() {
		return onCitySelectListener;
	}

	public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
		this.onCitySelectListener = onCitySelectListener;
	}

	private void initView() throws Exception  {
		View view = LayoutInflater.from(mContext).inflate(R.layout.job_type_popwindow_layout, null);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		type_list = (ListView) view.findViewById(R.id.type_list);
		root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		adapter = new SelectCityPopWindowAdapter(mContext, mData, R.layout.job_type_popwindow_item, selectPosition);
		type_list.setAdapter(adapter);
		type_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Stores the position and posts a message, so selection handling runs after the
				// click callback returns.
				selectPosition = position;
				mHandler.sendEmptyMessage(0);
			}
		});
		root_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				SelectCityPopWindow.this.dismiss();
			}
		});
	}
	
	/**
	 * Steps run in order: adapter highlight, listener, dismiss. An exception at any step, for
	 * example when no listener is set, is logged and the later steps are skipped, which leaves the
	 * popup open.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					adapter.updateSelectPosition(selectPosition);
					onCitySelectListener.onSelect(selectPosition);
					SelectCityPopWindow.this.dismiss();
					break;
				}
			} catch (Exception e) {
				MLog.e("applog", "系统奔溃了");
				e.printStackTrace();		
			}
		};
	};
	

	public void showPopWindowBottom(View view) {
		// Anchored to the given view's window at the bottom of the screen.
		this.showAtLocation(view,Gravity.BOTTOM, 0, 0);
	}

	public void showPopWindowDown(View view) {
		// Shows the popup below the anchor view, aligned to its left edge.
		this.showAsDropDown(view);
	}

	public interface OnCitySelectListener {
		public void onSelect(int position);
	}
}
