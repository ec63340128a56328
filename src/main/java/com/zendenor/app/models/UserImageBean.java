/*
 * Holds one user image: picid, picpath and an isdefault flag that is "0" unless set, and renders
 * them as JSON.
 */
package com.zendenor.app.models;

import com.pami.utils.MLog;

import java.io.Serializable;

import org.json.JSONObject;

public class UserImageBean implements Serializable{
    private static final long serialVersionUID = -570285194894148369L;
    private String isdefault = "0";
    private String picid;
    private String picpath;
    public String getIsdefault() {
        return isdefault;
    }
    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
    public String getPicid() {
        return picid;
    }
    public void setPicid(String picid) {
        this.picid = picid;
    }
    public String getPicpath() {
        return picpath;
    }
    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
    
    /**
     * Writes picid, isdefault and picpath, and a null picid or picpath drops its key. Any
     * exception is logged through MLog and printed, and the object built so far is still returned,
     * so toString always gets a non-null object.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("picid", picid);
            jo.put("isdefault", isdefault);
            jo.put("picpath", picpath);
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
        return jo;
    }
    @Override
    public String toString() {
        return toJson().toString();
    }
}
