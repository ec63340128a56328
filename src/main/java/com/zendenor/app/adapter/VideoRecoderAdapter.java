/*
 * Binds interview invitation records to rows. The company and upload time are written through
 * chained setText calls, and a call status label is chosen from the status flag.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.VideoRecoderBean;

import java.util.List;

/**
 *
 * 视频面试 邀请记录
 */
public class VideoRecoderAdapter extends PMBaseAdapter<VideoRecoderBean> {

	public VideoRecoderAdapter(Context context, List<VideoRecoderBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, VideoRecoderBean bean, int position) {

		view.setText(R.id.company_value , bean.getCompany()).
                setText(R.id.send_time , bean.getUptime()) ;

		// 已接听   未接听
		String status = bean.getStatus() ;
		// Only status "1" shows the answered label. A null or any other value shows the unanswered
		// label.
		if("1".equals(status)){
			view.setText(R.id.status_value ,"已接听") ;
		}else{
			view.setText(R.id.status_value ,"未接听") ;
		}

	}

}
