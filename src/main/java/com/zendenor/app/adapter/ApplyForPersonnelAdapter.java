/*
 * Fills each recruitment application row with the applicant's picture and a member type text
 * chosen from level codes 1 to 4. It also sets the update time, job, name and a video interview
 * label. bingData replaces the list and refreshes.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.ApplyForPersonnelBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 申请招聘的适配器
 * */
public class ApplyForPersonnelAdapter extends PMBaseAdapter<ApplyForPersonnelBean> {

	public ApplyForPersonnelAdapter(Context context,
			List<ApplyForPersonnelBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, ApplyForPersonnelBean bean,
			int position) {
		ImageView user_face = (ImageView)view.getView(R.id.user_face);
		ImageLoaderUtils.getinstance(context).getImage(user_face, bean.getPicpath());
		String level = bean.getLevel();
		// A level outside 1–4 leaves type_value untouched for this bind.
		if ("1".equals(level)) {
			view.setText(R.id.type_value, "会员类型：游客");
		} else if ("2".equals(level)) {
			view.setText(R.id.type_value, "会员类型：普通会员");
		} else if ("3".equals(level)) {
			view.setText(R.id.type_value, "会员类型：高级会员");
		} else if ("4".equals(level)) {
			view.setText(R.id.type_value, "会员类型：业务员高级会员");
		}
		view.setText(R.id.time_value, bean.getUpdate());
		view.setText(R.id.title_value, bean.getJobs());
		view.setText(R.id.name_value, bean.getName());
		view.setText(R.id.name_value, bean.getName());
		String isVideo = bean.getIsvideo();
		// Only an isvideo of exactly "0" hides the label; any other value, including null, shows
		// "申请视频面试".
		if ("0".equals(isVideo)) {
			view.setGone(R.id.is_video);
		} else {
			view.setVisible(R.id.is_video).setText(R.id.is_video, "申请视频面试");
		}
	}
	
	public void bingData(List<ApplyForPersonnelBean> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}
}
