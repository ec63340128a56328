/*
 * Binds industry category beans to plain rows that show only the category name. The selection mark
 * is hidden on every row, including recycled ones, so no row ever appears selected.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

/**
 *
 *  选择行业
 */
public class SelectIndustryAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

    public SelectIndustryAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, PartTimeJobGridBean bean, int position) {

        view.setText(R.id.name, bean.getCname());

        view.setInvisible(R.id.select_mark);

    }

}
