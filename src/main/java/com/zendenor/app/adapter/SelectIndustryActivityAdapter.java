/*
 * Binds industry category beans to list rows, showing each name and marking with right_select_mark
 * only the row whose cateid equals the stored selection. updateSelectCateid moves that selection.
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
public class SelectIndustryActivityAdapter extends PMBaseAdapter<PartTimeJobGridBean> {

    private String cateid;

    public SelectIndustryActivityAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId ,String cateid) {

        super(context, mData, layoutId);

        this.cateid = cateid ;

    }

    @Override
    public void getViews(ViewHolder view, PartTimeJobGridBean bean, int position) {

        view.setText(R.id.name, bean.getCname());
        // A null or empty selection marks no row. Both branches set the mark's visibility, so a
        // recycled row that was marked earlier is reset.
        if(!TextUtils.isEmpty(cateid) && cateid.equals(bean.getCateid())){
            view.setVisible(R.id.right_select_mark) ;
        }else{
            view.setInvisible(R.id.right_select_mark) ;

        }
        // select_mark stays hidden on every row, so selection shows only through
        // right_select_mark.
        view.setInvisible(R.id.select_mark);

    }

    /**
     * Stores the new id and calls notifyDataSetChanged, so visible rows rebind and the mark moves
     * to the matching row.
     */
    public void updateSelectCateid(String cateid) {
        this.cateid = cateid ;
        notifyDataSetChanged();

    }

}
