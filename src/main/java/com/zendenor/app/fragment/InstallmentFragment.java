/*
 * Shows the installment ("分期") tab as a grid. initData asks HomePorvider for the
 * "requestInstallment" list. handleActionSuccess replaces mData with the result and posts message
 * 0 to mHandler, which creates the adapter on first use and refreshes the grid. Tapping an item
 * only shows a "not yet open" toast.
 */
package com.zendenor.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.InstallmentGridAdapter;
import com.zendenor.app.models.InstallmentGridBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

public class InstallmentFragment extends BaseFragment {
	
	/**
	 * 分期----显示类容
	 */
	private GridView id_grid_view = null;
	private InstallmentGridAdapter adapter = null;
	/**
	 * Shared between handleActionSuccess, which refills it, and the adapter, which is given this
	 * same list object when it is created.
	 */
	private List<InstallmentGridBean> mData = new ArrayList<InstallmentGridBean>();
	private HomePorvider porvider = null;
	
	
	/**
	 * Message 0 is the only one handled. The adapter is created once with the display width and
	 * height from MyApplication; later messages only call notifyDataSetChanged.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if(adapter==null){
						adapter = new InstallmentGridAdapter(getActivity(), mData, R.layout.installment_grid_item, MyApplication.getInstance().getDiaplayWidth(), MyApplication.getInstance().getDiaplayHeight());
						id_grid_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.installment_fragment_layout, container,false);
	}
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		// The result comes back through handleActionSuccess under the same action name.
		porvider.requestInstallment("requestInstallment");
	}

	@Override
	public void initListener() throws Exception {
		// Every item gives the same toast whatever its position, so no item data is read here.
		id_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Toast.makeText(getActivity(), "暂未开放，敬请期待！", Toast.LENGTH_LONG).show();;
			}
		});
	}

	
	@Override
	public void initViewFromXML() throws Exception {
		id_grid_view = (GridView) getView().findViewById(R.id.id_grid_view);
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText("分期");
		title.setTextColor(getResources().getColor(R.color.white));
		title.getPaint().setFakeBoldText(true);
		getView().findViewById(R.id.left_layout).setVisibility(View.GONE);
		getView().findViewById(R.id.right_img).setVisibility(View.GONE);
		((LinearLayout)getView().findViewById(R.id.relative_title)).setBackgroundResource(R.color.title_bj);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestInstallment".equals(actionName)){
				List<InstallmentGridBean> tmp = (List<InstallmentGridBean>) object;
				// The list is cleared before the null and empty check, so a null or empty result
				// leaves the grid empty rather than showing the old items.
				mData.clear();
				if(tmp!=null&&!tmp.isEmpty())
					mData.addAll(tmp);
				// The refresh goes through mHandler instead of touching the adapter directly in
				// this callback.
				mHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
