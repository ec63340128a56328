/*
 * Lays out installment categories in a grid, each cell showing a name and a rounded image. Every
 * cell's height is forced to a third of the screen height after 200 pixels are taken off. The
 * screen size comes either from the context's display metrics or from the caller through the
 * second constructor.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.InstallmentGridBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

public class InstallmentGridAdapter extends PMBaseAdapter<InstallmentGridBean> {

    private int deviceWidth;
    private int deviceHeight;

    /**
     * This constructor takes deviceWidth and deviceHeight from the display metrics of the context,
     * which the row-height calculation below uses.
     */
    public InstallmentGridAdapter(Context context, List<InstallmentGridBean> mData, int layoutId) {
        super(context, mData, layoutId);
        this.deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Lets the caller supply the screen size instead of having it read from the context.
     */
    public InstallmentGridAdapter(Context context, List<InstallmentGridBean> mData, int layoutId, int deviceWidth, int deviceHeight) {
        super(context, mData, layoutId);
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    @Override
    public void getViews(ViewHolder view, final InstallmentGridBean bean, int position) {
        // setText returns the ViewHolder, so the name is set and the image view fetched in one
        // chain.
        ImageView item_iv = (ImageView) view.setText(R.id.item_name, bean.getCname()).getView(R.id.item_iv);

        LinearLayout rot_grid_item_layout = (LinearLayout) view.getView(R.id.rot_grid_item_layout);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) rot_grid_item_layout.getLayoutParams();
        // This uses integer division: on a screen 1920 pixels high, (1920 - 200) / 3 gives 573, so
        // three rows span the screen less a 200-pixel band. The cast requires the cell's parent to
        // be an AbsListView such as a GridView.
        lp.height = (deviceHeight - 200) / 3;
        rot_grid_item_layout.setLayoutParams(lp);

        // The picture path and R.drawable.househo_icon are handed to the loader together to draw a
        // rounded image into item_iv.
        ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(item_iv, bean.getPicpath(), R.drawable.househo_icon);


    }

}
