/*
 * Plain holder of eight string fields, each with a getter and setter and none with an initializer,
 * so every field reads null until set. LoadDataTwoCallback delivers lists of these objects.
 */
package com.zendenor.app.models;

public class ClassmatePayBean {
    /**
     * No setter validates or converts anything: each stores exactly the string it is given, and
     * each getter returns it unchanged.
     */
    private String face;
    private String fqpay;
    private String school;
    private String uptime;
    private String firstpay;
    private String fenqi;
    private String rname;
    private String usid;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFqpay() {
        return fqpay;
    }

    public void setFqpay(String fqpay) {
        this.fqpay = fqpay;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getFirstpay() {
        return firstpay;
    }

    public void setFirstpay(String firstpay) {
        this.firstpay = firstpay;
    }

    public String getFenqi() {
        return fenqi;
    }

    public void setFenqi(String fenqi) {
        this.fenqi = fenqi;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }
}
