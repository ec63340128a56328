/*
 * Shows a full-width list popup for choosing an industry category. A tap on a row takes that row's
 * category id and posts a message carrying the row position, and mHandler then updates the
 * adapter's highlight, passes the id and position to OnIndustrySelectListener and dismisses the
 * popup. Tapping the root layout dismisses it without a selection. Errors during view setup are
 * logged and swallowed.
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
import com.zendenor.app.adapter.SelectIndustryPopWindowAdapter;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

public class SelectIndustryPopWindow extends PopupWindow {

	private Context mContext = null;

	private List<PartTimeJobGridBean> mData = null;

	private ListView type_list = null;

	private LinearLayout root_layout = null;

	private SelectIndustryPopWindowAdapter adapter = null;

	/**
	 * Category id of the highlighted row; the adapter tracks the selection by this id, not by
	 * position.
	 */
	private String selectCateId = null;

	private OnIndustrySelectListener onIndustrySelectListener = null;

	/**
	 * selectCateId may be one that matches no row; it is handed to the adapter as given.
	 */
	public SelectIndustryPopWindow(Context context, List<PartTimeJobGridBean> data, String selectCateId) {
		this.mContext = context;
		this.mData = data;
		this.selectCateId = selectCateId;
		try {
			initView();
		} catch (Exception e) {
			MLog.e("applog", "系统奔溃了");
			e.printStackTrace();			
		}
	}

	public OnIndustrySelectListener getOnIndustrySelectListener() {
		return onIndustrySelectListener;
	}

	public void setOnIndustrySelectListener(OnIndustrySelectListener onIndustrySelectListener) {
		this.onIndustrySelectListener = onIndustrySelectListener;
	}

	private void initView() throws Exception {
		View view = LayoutInflater.from(mContext).inflate(R.layout.job_type_popwindow_layout, null);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		type_list = (ListView) view.findViewById(R.id.type_list);
		root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		adapter = new SelectIndustryPopWindowAdapter(mContext, mData, R.layout.job_type_popwindow_item, selectCateId);
		type_list.setAdapter(adapter);
		type_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The id is read from mData at tap time, and the position travels in msg.arg1, so
				// the listener receives both.
				selectCateId = mData.get(position).getCateid();
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = position ;
				mHandler.sendMessage(msg);				
			}
		});
		root_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				SelectIndustryPopWindow.this.dismiss();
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
					adapter.updateSelectPosition(selectCateId);
					onIndustrySelectListener.onSelect(selectCateId,msg.arg1);
					SelectIndustryPopWindow.this.dismiss();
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

	/**
	 * Shows the popup below the anchor view, aligned to its left edge.
	 */
	public void showPopWindowDown(View view) {
		this.showAsDropDown(view);
	}

	public interface OnIndustrySelectListener {
		/**
		 * cateId is the chosen category and position is its row in the list given to the
		 * constructor.
		 */
		public void onSelect(String cateId, int position);
	}
}
