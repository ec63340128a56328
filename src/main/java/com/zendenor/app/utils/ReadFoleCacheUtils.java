/*
 * Reads cached text from a file and parses it into an object of the requested class with a Gson
 * from MyGsonBuilder. The request-cache variant fixes the directory to Constants.REQUESTCache.
 */
package com.zendenor.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pami.utils.FileHelper;
import com.zendenor.app.Constants;

public class ReadFoleCacheUtils {

    public static <T> T paraseRequestLocationData(String cacheName, Class<T> cls) {
        return paraseLocationData(Constants.REQUESTCache, cacheName, cls);
    }

    public static <T> T paraseLocationData(String filePath, String cacheName, Class<T> cls) {
        String locationCache;
        Object object = null;
        try {
            locationCache = FileHelper.getStringFromFile(filePath,cacheName);
            if (!TextUtils.isEmpty(locationCache)) {
                Gson gson = new MyGsonBuilder().createGson();
                object = gson.fromJson(locationCache, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the read text is empty or when reading or parsing throws.
        return (T) object;
    }

}
