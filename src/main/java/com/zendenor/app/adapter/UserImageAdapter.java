/*
 * Feeds a grid of user pictures followed by one trailing add-picture cell, built directly on
 * BaseAdapter with its own view holder. getCount reports the data size plus one. getView draws a
 * rounded picture and its default mark for data positions, and the add button for the extra
 * position. bindData swaps the list and triggers a redraw.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

public class UserImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserImageBean> mData;

    public UserImageAdapter(Context mContext, List<UserImageBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one cell, the add button. Three pictures yield four
        // cells.
        if (mData != null && !mData.isEmpty()) {
            return mData.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // the last position is the "add picture" button
        if (mData == null || position == mData.size()) {
            // In this case the Integer position is returned instead of a UserImageBean, so callers
            // get a different type for the extra cell or for a null list.
            return position;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler vh;
// Any exception thrown while binding is logged and swallowed, and the view is returned as it
// stands.
try {

		// user_image_item is inflated only for a new view, and its two ImageViews are cached in
		// the tag so recycled views skip findViewById.
		if (convertView == null) {
			vh = new ViewHoler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_image_item, null);
			vh.image_id = (ImageView) convertView.findViewById(R.id.image_id);
			vh.select_image = (ImageView) convertView.findViewById(R.id.select_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoler) convertView.getTag();
		}

		if(mData != null && !mData.isEmpty()){
			// Index mData.size() is the extra cell added by getCount. It shows the add selector
			// and hides the default mark.
			if (position == mData.size()) {
				MLog.e("yyg" , "-----22--------添加图片的按钮-------") ;
				vh.image_id.setImageResource(R.drawable.add_user_image_selector);
				vh.select_image.setVisibility(View.GONE);
			} else {
	    // Pictures load with rounded corners, using toux_g as the placeholder.
	    ImageLoaderUtils.getinstance(mContext).getRoundedCornerBitmap(vh.image_id,
                 mData.get(position).getPicpath(), R.drawable.toux_g);

				// getIsdefault() may be null. Only "1" shows select_image.
				if ("1".equals(mData.get(position).getIsdefault())) {
					vh.select_image.setVisibility(View.VISIBLE);
                } else {
					vh.select_image.setVisibility(View.GONE);
                }

            }
		}else{
			 // With no pictures, position 0 is the only cell and becomes the add button.
			 MLog.e("yyg" , "-----11--------添加图片的按钮-------") ;
			vh.image_id.setImageResource(R.drawable.add_user_image_selector);
			vh.select_image.setVisibility(View.GONE);

		}
        }catch ( Exception e ){
            MLog.e("yyg" , "系统奔溃了") ;
            e.printStackTrace();

        }

        return convertView;
    }

    /**
     * Caches the picture view and the default-mark view found once per inflated row.
     */
    class ViewHoler {
        ImageView image_id;
        ImageView select_image ;

    }

    /**
     * Stores the given list reference and redraws. Passing null or an empty list leaves only the
     * add cell.
     */
    public void bindData(List<UserImageBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();

    }

}
