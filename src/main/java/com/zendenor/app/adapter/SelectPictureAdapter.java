/*
 * Shows image thumbnails with a checkbox mark and lets the user toggle items into a selection list
 * kept in the adapter, capped at maxSelectPictureNum (9 by default). getViews first works out a
 * loadable URL for each item and sizes the image to a quarter of deviceWidth. It then redraws the
 * mark from the selection list and installs a click listener. That listener adds or removes the
 * item and reports the whole list through OnItemEachClickCallback. Because the list outlives row
 * binds, marks on recycled views are rebuilt from it each time.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class SelectPictureAdapter extends PMBaseAdapter<ImageItem> {

    private int maxSelectPictureNum = 9 ;

    @Override
    public void getViews(final ViewHolder viewHolder, final ImageItem item, final int position) {
        // The thumbnail path is preferred. When it is empty or names no existing file, the full
        // image path is used instead.
        String imageUrl = item.getThumbnailPath() ;

        MLog.e("yyg" , "图片路径:  "+item.getThumbnailPath()+" , "+ item.getImagePath()) ;

        if(!TextUtils.isEmpty(imageUrl)){
            File file = new File(imageUrl) ;
            if(file.exists()){
                if(!imageUrl.toLowerCase().startsWith("http:")){
                    imageUrl = "file://" + imageUrl ;
                }
            }else{
                imageUrl = item.getImagePath() ;

                if(!TextUtils.isEmpty(imageUrl)  ){
                    if( !TextUtils.isEmpty(imageUrl)){
                        if(!imageUrl.toLowerCase().startsWith("http:") && !imageUrl.toLowerCase().startsWith("https:")){
                            imageUrl = "file://" + imageUrl ;
                        }
                    }
                }

            }

        }else{
            imageUrl = item.getImagePath() ;

            if(!TextUtils.isEmpty(imageUrl)  ){
                if( !TextUtils.isEmpty(imageUrl)){
                    if(!imageUrl.toLowerCase().startsWith("http:") && !imageUrl.toLowerCase().startsWith("https:")){
                        imageUrl = "file://" + imageUrl ;
                    }
                }
            }

        }
        // The mark is reset to unselected first because views are recycled. It is then set to
        // selected only if ArrayList.contains, using ImageItem.equals, finds the item.
        viewHolder.setImage(R.id.select_mark , R.drawable.checkbox_no_select) ;
        if(selectImage.contains(item)){
            viewHolder.setImage(R.id.select_mark , R.drawable.checkbox_is_select) ;
        }

        ImageView imageView = (ImageView) viewHolder.getView(R.id.select_image_view) ;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams() ;
        // Both sides are deviceWidth / 4 in integer arithmetic, so a width of 1080 gives 270-pixel
        // squares.
        lp.width = deviceWidth / 4  ;
        lp.height = deviceWidth / 4 ;
        imageView.setLayoutParams(lp) ;
        ImageLoaderUtils.getinstance(context).getImage(imageView , imageUrl , R.drawable.ic_launcher) ;

        // A new listener is installed on every bind and captures this bind's item, holder and
        // position. A recycled view therefore acts on the item it currently shows.
        viewHolder.getView(R.id.select_image_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!selectImage.contains(item)){
                    // Adding is refused with a toast once the list already holds
                    // maxSelectPictureNum items. Returning here also skips the callback. Removing
                    // an item is never limited.
                    if(selectImage.size() >= maxSelectPictureNum){

                        Toast.makeText(context , "最多不能超过"+maxSelectPictureNum+"张图片", Toast.LENGTH_SHORT).show();
                        return  ;
                    }
                    viewHolder.setImage(R.id.select_mark , R.drawable.checkbox_is_select) ;
                    selectImage.add(item);
                }else{
                    viewHolder.setImage(R.id.select_mark , R.drawable.checkbox_no_select) ;
                    selectImage.remove(item) ;
                }
                if(onItemEachClickCallback != null){
                    // Passes the clicked position, a constant 0 as selectState, and the
                    // selectImage field itself rather than a new list.
                    onItemEachClickCallback.onEachClick(position , 0 , selectImage) ;
                }

            }
        });

    }

    public SelectPictureAdapter(Context context, List<ImageItem> mData, int layoutId) {
        super(context, mData, layoutId);

    }

    /**
     * Holds the selected items in the order they were clicked. It changes only in the click
     * handler, which checks the cap before each add.
     */
    private ArrayList<ImageItem> selectImage = new ArrayList<ImageItem>() ;

    private int deviceWidth ;
    private int deviceHeight ;

    /**
     * Delegates to the three-argument constructor, then stores the screen size that getViews uses
     * to size thumbnails.
     */
    public SelectPictureAdapter(Context context, List<ImageItem> mData, int layoutId , int deviceWidth , int deviceHeight ) {
        this(context , mData , layoutId);
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight ;
    }

    private OnItemEachClickCallback onItemEachClickCallback ;

    public OnItemEachClickCallback getOnItemEachClickCallback() {
        return onItemEachClickCallback;
    }

    public void setOnItemEachClickCallback(OnItemEachClickCallback onItemEachClickCallback) {
        this.onItemEachClickCallback = onItemEachClickCallback;
    }

    /**
     * 回调接口
     */
    public interface OnItemEachClickCallback{

        /**
         *
         * @param position
         * @param selectState 标识状态
         * @param selectImage
         */
        public void onEachClick(int position , int selectState , ArrayList<ImageItem> selectImage) ;
    }

    public int getMaxSelectPictureNum() {
        return maxSelectPictureNum;
    }

    /**
     * The new limit is checked on the next add attempt. Items already selected stay in the list
     * even if they now exceed it.
     */
    public void setMaxSelectPictureNum(int maxSelectPictureNum) {
        this.maxSelectPictureNum = maxSelectPictureNum;
    }
}
