/*
 * Plain holder of an int count, an int image value and two flags, isselect and isvip. The fields
 * are public and also have accessors, so both routes touch the same state. Unset values read as 0
 * or false.
 */
package com.example.liusheng.metronome.Model;

public class XiFenBean {
    public int currentXiFenNum;
    public boolean isselect;
    public int imageresid;
    public boolean isvip;


    public int getCurrentXiFenNum() {
        return currentXiFenNum;
    }

    public int getImageresid() {
        return imageresid;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public void setCurrentXiFenNum(int currentXiFenNum) {
        this.currentXiFenNum = currentXiFenNum;
    }

    public void setImageresid(int imageresid) {
        this.imageresid = imageresid;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }
}
