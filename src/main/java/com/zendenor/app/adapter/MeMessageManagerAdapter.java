/*
 * Fills a message row with the content rendered through SmileUtils, a formatted send time, the
 * sender's nickname and a face image.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.chat.SmileUtils;
import com.zendenor.app.models.MeMessageManagerBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class MeMessageManagerAdapter extends
		PMBaseAdapter<MeMessageManagerBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MeMessageManagerAdapter(Context context,
			List<MeMessageManagerBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, MeMessageManagerBean bean, int position) {
		// The content goes through SmileUtils.getSmiledText and is set as SPANNABLE, so the spans
		// it returns stay attached to the text.
		Spannable span = SmileUtils.getSmiledText(context, bean.getContent());
		TextView message_content = (TextView) view
				.getView(R.id.message_content);
		message_content.setText(span, TextView.BufferType.SPANNABLE);
		// msgTime is read as milliseconds since the epoch, as java.util.Date expects, and is then
		// formatted with Constants.FORMAT_2.
		view.setText(R.id.message_time,
				Constants.FORMAT_2.format(new Date(bean.getMsgTime())))
				.setText(R.id.message_nickname, bean.getNickname());
		// The face path is handed to the ImageLoaderUtils instance obtained for this context,
		// which loads it into the image view.
		ImageView user_face = (ImageView) view.getView(R.id.user_face);
		ImageLoaderUtils.getinstance(context).getImage(user_face,
				bean.getFace());
	}

}
