/*
 * Shows each related user's face image with fixed sizing applied on every bind. The image is 60 dp
 * square, with 15 dp top and bottom margins and a 5 dp right margin, all converted to pixels by
 * getDp.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.AlreadyRelationUserBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 已经 关注我的我关注的 用户的adapter
 * */
public class AlreadyRelationUserAdapter extends PMBaseAdapter<AlreadyRelationUserBean> {

	public AlreadyRelationUserAdapter(Context context,
			List<AlreadyRelationUserBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, AlreadyRelationUserBean bean,
			int position) {
		//用户头像
		ImageView user_head = (ImageView) view.getView(R.id.user_head);
		// The cast requires user_head's parent in the row layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) user_head.getLayoutParams();
		lp.topMargin = getDp(15);
		lp.bottomMargin = getDp(15);
		lp.width = getDp(60);
		lp.height = getDp(60);
		lp.rightMargin = getDp(5);
		user_head.setLayoutParams(lp);
		ImageLoaderUtils.getinstance(context).getImage(user_head, bean.getFace());
	}
	
	/**
	 * Converts dp to pixels by the display density and rounds; at a density of 2.0, getDp(15)
	 * returns 30 and getDp(60) returns 120.
	 */
	private int getDp(int num) {
		Resources r = context.getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, r.getDisplayMetrics()));
	}
}
