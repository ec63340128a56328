/*
 * Shows each points record as a row of its time, status and points value, copied as text from an
 * IntegralDetialBean into three text views.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.IntegralDetialBean;

import java.util.List;

public class IntegralDetialAdapter extends PMBaseAdapter<IntegralDetialBean> {

    public IntegralDetialAdapter(Context context, List<IntegralDetialBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final IntegralDetialBean bean, int position) {
        view.setText(R.id.integral_time, bean.getUptime()).setText(R.id.integral_option, bean.getStatus()).setText(R.id.integral_integral, bean.getCents());
    }

}
