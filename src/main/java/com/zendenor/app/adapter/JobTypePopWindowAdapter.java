/*
 * Lists part-time job categories for a pop-up window and highlights the row at selectPosition with
 * the select mark and a tinted background. All other rows get a white background and no mark.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

public class JobTypePopWindowAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

    /**
     * This is the row index of the chosen category; a value outside 0 to count-1, such as -1,
     * highlights no row.
     */
    private int selectPosition;

    public JobTypePopWindowAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId, int selectPosition) {
        super(context, mData, layoutId);
        this.selectPosition = selectPosition;
    }

    @Override
    public void getViews(ViewHolder view, final PartTimeJobGridBean bean, int position) {
        view.setText(R.id.name, bean.getCname());
        // Both branches set the background and the mark, so a recycled row never keeps an old
        // highlight.
        if (selectPosition == position) {
            view.setVisible(R.id.select_mark);
            view.getView(R.id.window_root_layout).setBackgroundColor(context.getResources().getColor(R.color.popwindow_item_select_bj));
        } else {
            view.getView(R.id.window_root_layout).setBackgroundColor(context.getResources().getColor(R.color.white));
            view.setInvisible(R.id.select_mark);
        }
    }

    /**
     * Swaps the list and the selection together and then delegates, so the view is notified once
     * with both changes in place. The list object itself is kept, not copied.
     */
    public void updateSelectPosition(List<PartTimeJobGridBean> mData, int selectPosition) {
        this.mData = mData;
        updateSelectPosition(selectPosition);
    }

    public void updateSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

}
