/*
 * Reads image and video entries from the device's external MediaStore and pulls bitmaps out of
 * video files. buildImagesList first fills a map from image id to thumbnail path through
 * getThumbnail. It then walks the image rows, keeps jpg and png names, and pairs each ImageItem
 * with its thumbnail path. getVideoThumbnail and getVideoBitmapByPath both read a video with
 * MediaMetadataRetriever, the first calling it directly and then scaling the frame, the second
 * calling it through reflection and preferring an embedded picture. Both release the retriever and
 * return null when reading fails.
 */
package com.zendenor.app.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import com.zendenor.app.models.ImageItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumImagesHelper {

    /**
     * Returns an empty list when the query gives no cursor or no rows; items keep MediaStore order
     * because no sort is given.
     */
    public static List<ImageItem> buildImagesList(Context conetxt) {
        ArrayList<ImageItem> datalist = new ArrayList<ImageItem>();
        HashMap<String, String> thumbnailList = new HashMap<String, String>();
        getThumbnail(conetxt, thumbnailList);

        String[] columns = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        Cursor cur = conetxt.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        // Column indexes are looked up once, and getColumnIndexOrThrow fails if a projected column
        // is absent.
        if (cur != null && cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);// get the
            // column
            // index
            int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
            int photoNameIndex = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
            int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
            int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
            int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
            int picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);
            do {
                // Get the field values
                String _id = cur.getString(photoIDIndex);
                String name = cur.getString(photoNameIndex);
                String path = cur.getString(photoPathIndex);
                String title = cur.getString(photoTitleIndex);
                String size = cur.getString(photoSizeIndex);
                String bucketName = cur.getString(bucketDisplayNameIndex);
                String bucketId = cur.getString(bucketIdIndex);
                String picasaId = cur.getString(picasaIdIndex);
                // continue inside do-while jumps to the moveToNext condition, so a skipped row
                // still advances the cursor.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // A row is kept when its name contains ".png", or contains ".jpg" and is not
                // "uploadtemp.jpg". So "a.png" is kept, while "uploadtemp.jpg" and "b.gif" are
                // skipped.
                if (("uploadtemp.jpg".equals(name) || !name.contains(".jpg")) && !name.contains(".png")) {
                    continue;
                }

                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(_id);

                imageItem.setImagePath(path);
                // Gets null when the thumbnail table had no entry for this image id.
                imageItem.setThumbnailPath(thumbnailList.get(_id));
                datalist.add(imageItem);

            } while (cur.moveToNext());
        }
        // Closed whether or not any rows were read.
        if (cur != null) {
            cur.close();

        }
        return (datalist);
    }

    /**
     * Fills the caller's map with image id to thumbnail path; if several thumbnails share an image
     * id, the last row read wins.
     */
    private static void getThumbnail(Context context, HashMap<String, String> thumbnailList) {
        Cursor cursor = null;
        String[] thumbColumns = new String[]{
                Thumbnails._ID, Thumbnails.IMAGE_ID,
                Thumbnails.DATA};
        cursor = context.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int _idColumn = cursor.getColumnIndex(Thumbnails._ID);
                int image_idColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);
                do {
                    // Get the field values
                    int _id = cursor.getInt(_idColumn);
                    int image_id = cursor.getInt(image_idColumn);
                    String image_path = cursor.getString(dataColumn);


                    // The int id is turned into a string so it matches the string _id key that
                    // buildImagesList looks up.
                    thumbnailList.put("" + image_id, image_path);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 得到手机里面的视频文件列表
     *
     * @param context
     * @return
     */
    public static List<ImageItem> getVdioFileList(Context context) {
        List<ImageItem> result = new ArrayList<ImageItem>();

        final ContentResolver contentResolver = context.getContentResolver();
        final String[] mediaColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,};
        // Rows come back sorted by title.
        final String orderBy = MediaStore.Video.Media.TITLE;
        final Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null,
                null, orderBy);
        cursor.moveToFirst();

        final int fileNum = cursor.getCount();
        ImageItem info;
        // One list entry is added for each row the cursor counts.
        for (int counter = 0; counter < fileNum; counter++) {
            info = new ImageItem();

            cursor.moveToNext();
            result.add(info);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取视频缩略图
     *
     * @param width
     * @param height
     * @param url
     * @return
     */
    @SuppressLint("NewApi")
    public static Bitmap getVideoThumbnail(int width, int height, String url) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload that takes a header map is used, here with an empty map.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Any exception while opening or reading leaves bitmap null, and the finally block
            // still releases the retriever.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {

        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {

            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            // Scales and crops the frame to width by height; OPTIONS_RECYCLE_INPUT recycles the
            // full-size frame, so only the returned bitmap is usable.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Calls MediaMetadataRetriever by reflection, so each method is looked up by name at run time;
     * any failure is printed and null is returned.
     */
    public static Bitmap getVideoBitmapByPath(String file) {
        Bitmap p = null;

        Class<?> clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method setDtaSourceMethod = clazz.getMethod("setDataSource", String.class);
            setDtaSourceMethod.invoke(instance, file);

            // API 9 and below use captureFrame.
            if (Build.VERSION.SDK_INT <= 9) {
                Method getFrameAtTime = clazz.getMethod("captureFrame");
                p = (Bitmap) getFrameAtTime.invoke(instance);
            } else {
                // Newer versions first try the embedded picture in the file and decode it, falling
                // back to a frame only when none exists.
                Method getPIC = clazz.getMethod("getEmbeddedPicture");
                byte[] imageData = (byte[]) getPIC.invoke(instance);
                if (imageData != null) {

                    p = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                } else {
                    Method getFrameAtTime = clazz.getMethod("getFrameAtTime");
                    p = (Bitmap) getFrameAtTime.invoke(instance);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (instance != null) {
                    // release is only attempted when the instance was created, because clazz and
                    // instance are set before any step that can fail.
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return p;
    }
}
