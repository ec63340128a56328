/*
 * Binds each CollectBean in the list to one row by copying its title, company, base pay and update
 * time into four text views, using the chained ViewHolder setters of PMBaseAdapter.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.CollectBean;

import java.util.List;

public class CollectAdapter extends PMBaseAdapter<CollectBean> {

    public CollectAdapter(Context context, List<CollectBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final CollectBean bean, int position) {
        view.setText(R.id.job_content, bean.getTitle()).setText(R.id.job_location, bean.getCompany())
                .setText(R.id.job_price, bean.getBasepay()).setText(R.id.job_time, bean.getUptime());
    }

}
