/*
 * Serves the intro pages as adapter views, one per bitmap in the array given to the constructor.
 * Each page's image is sized to the full screen width and to the screen height less 50 pixels. The
 * adapter inflates init_boot_pageitem, caches its views in a private ViewHolder stored as the
 * view's tag, and reports through OnClickCallBack when asked for the position equal to the bitmap
 * count. getItem and getItemId return null and 0, so callers can only work by position.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.zendenor.app.R;

public class IntroAdapter extends BaseAdapter {
    Bitmap[] bitmap;
    /**
     * This holder is shared across getView calls and overwritten on each one, so it only ever
     * holds the holder of the view being built.
     */
    ViewHolder holder = null;
    private LayoutInflater mInflater;
    private DisplayMetrics dm;
    private OnClickCallBack onClickCallBack;

    public IntroAdapter(Context mContext, int displayWidth, int displayHeight, OnClickCallBack onClickCallBack, Bitmap[] bitmap) {
        // The screen size is read from the default display through WindowManager and kept in dm
        // for sizing each image.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mInflater = LayoutInflater.from(mContext);
        this.onClickCallBack = onClickCallBack;
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        return bitmap.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A view without a tag is treated like a missing one and re-inflated, so the cast in
            // the else branch only sees views this adapter has tagged.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.init_boot_pageitem, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.start_btn = (Button) convertView.findViewById(R.id.start_btn);
                holder.parentBottomView = (TextView) convertView.findViewById(R.id.parentBottomView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //开始体验
            if (position == bitmap.length) {
                onClickCallBack.onClickCallBack();
            } else {
                //绑定图像
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
                params.width = dm.widthPixels;
                // On a 1080x1920 screen, for example, the image is laid out 1080 pixels wide and
                // 1870 pixels high.
                params.height = dm.heightPixels - 50;
                holder.image.setImageBitmap(bitmap[position]);
            }


        } catch (Exception e) {
            MLog.e("xp", "Intro adapter出错");
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView parentBottomView;
        public Button start_btn;
        private ImageView image;
    }

    public interface OnClickCallBack {
        public void onClickCallBack();
    }
}
