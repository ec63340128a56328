/*
 * Lists cities grouped by sort letter and shows a letter header only on the first row of each
 * group. If the first row's letter is "#", it is headed with the current-location text instead.
 * Headers appear correctly only when mData keeps each letter's rows together, because just the
 * first occurrence of a letter gets one.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.City;

import java.util.List;

public class CityAdapter extends PMBaseAdapter<City> {

	public CityAdapter(Context context, List<City> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, City bean, int position) {
		if(position==0&& "#".equals(bean.getSortLetters())){
			view.setText(R.id.city_name, bean.getCity());
			view.setVisible(R.id.city_sort).setText(R.id.city_sort, "当前位置");
		}else{
			view.setText(R.id.city_name, bean.getCity());
			// Example: for letters A, A, B at positions 0–2, position 2 gives section 'B' (66),
			// and getPositionForSection(66) returns 2, so row 2 gets the B header while row 1 gets
			// none.
			int section = getSectionForPosition(position);
			if(position == getPositionForSection(section)){
				view.setVisible(R.id.city_sort).setText(R.id.city_sort, bean.getSortLetters());
			}else{
				view.setGone(R.id.city_sort);
			}
		}
	}

	/**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character's code as stored, while getPositionForSection compares
		// against the upper-cased letter, so sort letters need to be upper case to match.
		return mData.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 when no row starts with that letter, so no row gets a header.
        return -1;
    }

	public void updateView(List<City> mData){
		this.mData = mData;
		notifyDataSetChanged();
	}

}
