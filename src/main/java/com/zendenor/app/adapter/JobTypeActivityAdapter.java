/*
 * Lists part-time job categories and marks the one whose cateid equals the selected id with the
 * right-side mark. updateSelectCateid changes that id and redraws the list.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

public class JobTypeActivityAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

    /**
     * The selection is kept by category id, not by position, so it follows the category if the
     * list order changes; a null or empty id marks nothing.
     */
    private String selectCateid;

    public JobTypeActivityAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId, String selectCateid) {
        super(context, mData, layoutId);
        this.selectCateid = selectCateid;
    }

    @Override
    public void getViews(ViewHolder view, final PartTimeJobGridBean bean, int position) {
        view.setText(R.id.name, bean.getCname());

        if (!TextUtils.isEmpty(selectCateid) && selectCateid.equals(bean.getCateid())) {
            view.setVisible(R.id.right_select_mark);
        } else {
            view.setInvisible(R.id.right_select_mark);
        }
        // select_mark is hidden on every row here; only right_select_mark shows the choice.
        view.setInvisible(R.id.select_mark);
    }

    public void updateSelectCateid(String selectCateid) {
        this.selectCateid = selectCateid;
        notifyDataSetChanged();
    }

}
