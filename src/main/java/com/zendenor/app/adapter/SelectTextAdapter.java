/*
 * Binds plain strings to rows by writing each string into the name view. The selection mark stays
 * hidden on every row, including recycled ones.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;

import java.util.List;

public class SelectTextAdapter extends PMBaseAdapter<String> {

    public SelectTextAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, String text, int position) {
        view.setText(R.id.name, text);

        view.setInvisible(R.id.select_mark);

    }

}
