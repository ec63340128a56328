/*
 * Binds job posting beans to list rows. Each row shows the title, city and industry labels, and a
 * logo loaded through ImageLoaderUtils with promotion_icon as placeholder. A top badge appears
 * only when the istop flag is "1".
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.JoinUsBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/** 
 *
 * 招零工
 */
public class SmallAdapter extends PMBaseAdapter<JoinUsBean> {

	public SmallAdapter(Context context, List<JoinUsBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, JoinUsBean bean, int position) {

		view.setText(R.id.job_content, bean.getTitle()) ;
		// City and industry values are appended to fixed label text. By string concatenation, a
		// null value would print as "null".
		view.setText(R.id.tv_city, "城市："+bean.getCity()) ;
		view.setText(R.id.tv_kind, "行业："+bean.getMcate()) ;
		ImageView im_item = (ImageView) view.getView(R.id.im_item) ;
		ImageLoaderUtils.getinstance(context).getImage(im_item, bean.getLogo(), R.drawable.promotion_icon);

		String location = bean.getArea() ;
		if(UserInfo.getInstance().isLoging()){
			location+="-"+bean.getCompany() ;
		}

		// The constant comes first in equals, so a null flag falls to the else branch. GONE,
		// unlike invisible, lets the badge take no space in the row.
		if("1".equals(bean.getIstop())){
			view.setVisible(R.id.istop) ;
		}else{
			view.getView(R.id.istop).setVisibility(View.GONE) ;
		}
	}

}
