/*
 * Binds industry category beans to popup rows. The row whose cateid equals selectCateId gets the
 * select mark and a tinted background, and every other row gets a white background with the mark
 * hidden. updateSelectPosition swaps the id and redraws the rows.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

/**
 * <p/>
 * 选择行业
 */
public class SelectIndustryPopWindowAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

    private String selectCateId;

    public SelectIndustryPopWindowAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId , String selectCateId) {

        super(context, mData, layoutId);
        this.selectCateId = selectCateId ;

    }

    @Override
    public void getViews(ViewHolder view, PartTimeJobGridBean bean, int position) {

        view.setText(R.id.name, bean.getCname());
        // Each branch sets both the background and the mark, so recycled rows never keep an old
        // highlight. A null or empty id highlights nothing.
        if(!TextUtils.isEmpty(selectCateId) && selectCateId.equals(bean.getCateid())){
            view.setVisible(R.id.select_mark) ;
            view.getView(R.id.window_root_layout).setBackgroundColor(context.getResources().getColor(R.color.popwindow_item_select_bj)) ;

        }else{
            view.getView(R.id.window_root_layout).setBackgroundColor(context.getResources().getColor(R.color.white)) ;
            view.setInvisible(R.id.select_mark) ;

        }

    }

    /**
     * The argument is a cateid compared in getViews. notifyDataSetChanged makes the visible rows
     * rebind against it.
     */
    public void updateSelectPosition(String selectCateId) {
        this.selectCateId = selectCateId ;
        this.notifyDataSetChanged();

    }

}
