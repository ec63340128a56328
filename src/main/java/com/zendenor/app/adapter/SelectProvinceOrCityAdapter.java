/*
 * Binds City beans to list rows, showing only getCity() in the name view. The selection mark is
 * hidden on every row, so nothing is ever drawn as selected.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.City;

import java.util.List;

/**
 *
 * 选择城市或者是省份
 */
public class SelectProvinceOrCityAdapter extends PMBaseAdapter<City> {

    public SelectProvinceOrCityAdapter(Context context, List<City> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, City bean, int position) {
        view.setText(R.id.name, bean.getCity());

        view.setInvisible(R.id.select_mark);

    }

}
