/*
 * Binds time-slot beans to grid cells. Each cell's height is forced from the screen width, and the
 * select mark is shown only for beans whose select flag is "1".
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.SelectTimeBean;

import java.util.List;

/**
 *
 * 选择时间段
 */
public class SelectTimeAdapter extends PMBaseAdapter<SelectTimeBean> {

    private int deviceWidth ;
    public SelectTimeAdapter(Context context, List<SelectTimeBean> mData, int layoutId , int deviceWidth) {
        super(context, mData, layoutId);
        this.deviceWidth = deviceWidth ;

    }

    @Override
    public void getViews(ViewHolder view, SelectTimeBean bean, int position) {

        FrameLayout item_root_layout = (FrameLayout) view.getView(R.id.item_root_layout) ;
        ViewGroup.LayoutParams lp = item_root_layout.getLayoutParams() ;
        // The height is deviceWidth / 8 * 2 in integer arithmetic; the division truncates before
        // the multiplication. A width of 1080 gives 135 * 2 = 270 pixels.
        lp.height =  deviceWidth / 8 * 2 ;
        item_root_layout.setLayoutParams(lp);

        // getSelect() must be non-null here. Any value other than "1" hides the mark, which also
        // resets recycled cells.
        if(bean.getSelect().equals("1")){
            view.setVisible(R.id.select_mark) ;
        }else{
            view.setInvisible(R.id.select_mark);

        }

    }

}
