/*
 * Keeps one shared UserInfo in a static field and saves or reloads it through FileHelper under a
 * fixed file name. Every constructor call replaces the shared instance. restData swaps in a saved
 * copy only when one is read back, commit writes the shared instance rather than necessarily this
 * one, and exit replaces it with an empty instance and saves that.
 */
package com.zendenor.app.models;

import android.content.Context;
import android.text.TextUtils;

import com.pami.utils.FileHelper;

public class UserInfo extends UserBean {
    private static final long serialVersionUID = -1470045421200602327L;
    public static UserInfo userInfo;
    private final String UDERINFO_FILE_NAME = "userinfo.txt";

    public UserInfo() {
        userInfo = this;

    }

    public UserInfo restData(Context context) throws Exception {
        UserInfo userInfoTemp = (UserInfo) FileHelper.getEntity(context, UDERINFO_FILE_NAME);
        if (userInfoTemp != null) {
            userInfo = userInfoTemp;
        }
        return userInfo;
    }

    /**
     * 提交到文件
     * 
     * @param context
     * @throws Exception
     */
    public void commit(Context context) throws Exception {
        FileHelper.saveEntity(context, userInfo, UDERINFO_FILE_NAME);
    }

    public static UserInfo getInstance() {
        if (userInfo == null) {
            synchronized (UserInfo.class) {
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
            }
        }
        return userInfo;
    }

    public void exit(Context context) throws Exception {
        userInfo = new UserInfo();
        commit(context);
    }

    /**
     * 是否登陆
     * 
     * @return true 已经登陆 false 没登陆
     */
    public boolean isLoging() {
        // Logged in means userid is neither null nor empty, so after exit this returns false.
        return !TextUtils.isEmpty(getUserid());
    }

}
