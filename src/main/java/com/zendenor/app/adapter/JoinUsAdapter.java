/*
 * Fills a job-posting row from a JoinUsBean with its title, location, pay, upload time and a top
 * mark. Logged-in users see the location as area-company, and others see only the area.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.view.View;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.JoinUsBean;
import com.zendenor.app.models.UserInfo;

import java.util.List;

// 该类是加入我们的适配器类
public class JoinUsAdapter extends PMBaseAdapter<JoinUsBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public JoinUsAdapter(Context context, List<JoinUsBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, JoinUsBean bean, int position) {
		view.setText(R.id.job_content, bean.getTitle());
		String location = bean.getArea();
		if (UserInfo.getInstance().isLoging()) {// 登陆了，显示地址 加公司名称
			location += "-" + bean.getCompany();
		}
		view.setText(R.id.job_location, location);
		// Salary and pay unit are joined with no separator, so salary 100 and payunit /day show
		// 100/day.
		view.setText(R.id.job_price, bean.getSalary() + bean.getPayunit());
		view.setText(R.id.job_time, bean.getUptime());
		// Comparing from the literal side means a null istop hides the mark.
		if ("1".equals(bean.getIstop())) {
			view.setVisible(R.id.istop);
		} else {
			view.getView(R.id.istop).setVisibility(View.GONE);
		}
	}

}
