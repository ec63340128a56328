/*
 * Fills each business-type grid cell with an icon loaded from picpath and the type's name.
 * R.drawable.promotion_icon is passed as the loader's third argument.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 业务类型的适配器
 */
public class PartTimeJobGridAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public PartTimeJobGridAdapter(Context context,
			List<PartTimeJobGridBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, PartTimeJobGridBean bean, int position) {
		ImageView part_time_job_icon = (ImageView) view
				.getView(R.id.part_time_job_icon);
		ImageLoaderUtils.getinstance(context).getImage(part_time_job_icon,
				bean.getPicpath(), R.drawable.promotion_icon);
		String value = bean.getCname();
		if(!TextUtils.isEmpty(bean.getEname())){//英文名字如果不空则连接
			// A cname A with ename B shows A on one line and B on the next; an empty ename leaves
			// only the cname.
			value+="\n"+bean.getEname();
		}
		view.setText(R.id.part_time_job_name, value);
	}

}
