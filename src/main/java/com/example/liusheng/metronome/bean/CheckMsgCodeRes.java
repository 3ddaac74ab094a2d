/*
 * Holds a JSON reply with a success flag, status code, message and time, the same envelope as
 * BindPhoneNumberRes but without data. Because the fields are primitives, missing keys read as
 * false or 0 and never as null.
 */
package com.example.liusheng.metronome.bean;

import com.google.gson.annotations.SerializedName;

public class CheckMsgCodeRes {
    @SerializedName("succ")
    private boolean succ;
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("msg")
    private String msg;
    @SerializedName("time")
    private long time;

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTime() {
        return time;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints all four fields in their declared order.
     */
    @Override
    public String toString() {
        return "CheckMsgCodeRes{" +
                "succ=" + succ +
                ", statusCode=" + statusCode +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                '}';
    }
}
