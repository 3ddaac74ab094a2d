/*
 * Serializable snapshot of a saved metronome setting. It carries the same fields as BeatMusicBean
 * plus dataName, soundNum, rate and beatString. Those four have no accessors and are reached only
 * through their public fields.
 */
package com.example.liusheng.metronome.Model;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID, the JVM derives one from the class shape, so adding, removing or
 * retyping a field breaks reading copies serialized before the change.
 */
public class HistoryModel implements Serializable {

    public String dataName;
    public String musicName;//音频名称
    public int bpmValue;  //bpm值
    public int beatNum;   //每小节拍子数
    public boolean isSelect; //是否是选中的item
    /**
     * Starts at 0 explicitly; the other ints rely on the default of 0, booleans on false, and
     * strings and the list on null.
     */
    public int toneNum = 0; //表示哪个音调
    public boolean isVip;//是否是VIP设置
    public String paihaoText; //拍号
    /**
     * Serialization needs the runtime list to be Serializable; getBtnTypes returns the stored
     * list, not a copy.
     */
    public List<Integer> btnTypes;//按钮类型集
    public int xifenimageid;
    public int xifenNum;
    public int soundNum;//有几个音符
    public int rate;
    public String beatString;//拍子排列

    public int getBeatNum() {
        return beatNum;
    }

    public void setBeatNum(int beatNum) {
        this.beatNum = beatNum;
    }

    public int getBpmValue() {
        return bpmValue;
    }

    public void setBpmValue(int bpmValue) {
        this.bpmValue = bpmValue;
    }

    public List<Integer> getBtnTypes() {
        return btnTypes;
    }

    public void setBtnTypes(List<Integer> btnTypes) {
        this.btnTypes = btnTypes;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getPaihaoText() {
        return paihaoText;
    }

    public void setPaihaoText(String paihaoText) {
        this.paihaoText = paihaoText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getToneNum() {
        return toneNum;
    }

    public void setToneNum(int toneNum) {
        this.toneNum = toneNum;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getXifenimageid() {
        return xifenimageid;
    }

    public void setXifenimageid(int xifenimageid) {
        this.xifenimageid = xifenimageid;
    }

    public int getXifenNum() {
        return xifenNum;
    }

    public void setXifenNum(int xifenNum) {
        this.xifenNum = xifenNum;
    }

}
