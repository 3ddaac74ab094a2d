/*
 * Carries three private values, a show flag, a message type and a number, through getters and
 * setters; a new instance starts at false, 0 and 0.
 */
package com.example.liusheng.metronome.Model;

public class XiaoJieJiShuMessage {
    private boolean ifShow;
    private int messageType;
    private int num;
    public boolean isIfShow() {
        return ifShow;
    }

    public void setIfShow(boolean ifShow) {
        this.ifShow = ifShow;
    }


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
