/*
 * Shows each employment item as a row with a loaded picture, the company name, the job and the
 * update time. bingData lets the caller swap in a whole new list and redraw it.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.EmploymentItemBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

public class EmploymentAllFragmentAdapter extends PMBaseAdapter<EmploymentItemBean> {

    public EmploymentAllFragmentAdapter(Context context, List<EmploymentItemBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final EmploymentItemBean bean, int position) {

        ImageView all_fragment_item_image = (ImageView) view.getView(R.id.all_fragment_item_image);
        ImageLoaderUtils.getinstance(context).getImage(all_fragment_item_image, bean.getPicpath());

        view.setText(R.id.all_fragment_item_firm, bean.getCompany()).setText(R.id.all_fragment_item_post, bean.getJobs())
                .setText(R.id.all_fragment_item_time, bean.getUpdate());
    }

    //加入数据
    public void bingData(List<EmploymentItemBean> mData) {
        // The given list object itself becomes the data, so the caller and the adapter share it.
        // notifyDataSetChanged is what makes the list view redraw with the new rows.
        this.mData = mData;
        notifyDataSetChanged();
    }

}
