/*
 * Draws a grid of entrepreneurship types in which at most one cell, chosen by position through
 * setSelectPosition, is highlighted with the second background color and white text.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.EntrepreneurshipTypeBean;

import java.util.List;

public class EntrepreneurshipGridAdapter extends PMBaseAdapter<EntrepreneurshipTypeBean> {

    /**
     * -1 matches no position, since positions start at 0, so no cell is highlighted until
     * setSelectPosition is called.
     */
    private int selectPosition = -1;

    public EntrepreneurshipGridAdapter(Context context, List<EntrepreneurshipTypeBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final EntrepreneurshipTypeBean bean, int position) {
        TextView type_name = (TextView) view.getView(R.id.type_name);
        type_name.setText(bean.getText());

        RelativeLayout tem_root_layout = (RelativeLayout) view.getView(R.id.item_root_layout);
        // Both branches set the background and the text color, so a reused cell drops any
        // highlight from the cell it showed before.
        if (position == selectPosition) {
            tem_root_layout.setBackgroundColor(context.getResources().getColor(R.color.entrepreneurship_grid_bj_2));
            type_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tem_root_layout.setBackgroundColor(context.getResources().getColor(R.color.entrepreneurship_grid_bj_1));
            type_name.setTextColor(context.getResources().getColor(R.color.bottom_color_1));
        }
    }

    /**
     * Redraws every cell so that the old selection is cleared and the new one is drawn; moving
     * from 2 to 5, for example, repaints both cells.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
