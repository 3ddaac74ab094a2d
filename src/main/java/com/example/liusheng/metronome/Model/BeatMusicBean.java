/*
 * Serializable record of one beat preset: name, bpm, beats per bar, the xifen values, tone, a
 * pattern text, a list of button types, and selection and VIP flags. Every field is public and
 * also has an accessor, so code may read or write either way with the same effect.
 */
package com.example.liusheng.metronome.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields changes the JVM-derived id and older
 * serialized copies no longer read back.
 */
public class BeatMusicBean implements Serializable {

    public String musicName;//音频名称
    public int xifenimageid;
    public int bpmValue;  //bpm值
    public int beatNum;   //每小节拍子数
    public int xifenNum;
    public boolean isSelect; //是否是选中的item
    public int toneNum = 0; //表示哪个音调
    public String paihaoText; //拍号
    /**
     * Serialization also needs the runtime btnTypes list to be Serializable; the accessors pass
     * the reference without copying.
     */
    public List<Integer> btnTypes;
    public boolean isVip;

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

    public List<Integer> getBtnTypes() {
        return btnTypes;
    }

    public void setBtnTypes(List<Integer> btnTypes) {
        this.btnTypes = btnTypes;
    }

    public int getXifenNum() {
        return xifenNum;
    }

    public void setXifenNum(int xifenNum) {
        this.xifenNum = xifenNum;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getBpmValue() {
        return bpmValue;
    }

    public void setBpmValue(int bpmValue) {
        this.bpmValue = bpmValue;
    }

    public int getBeatNum() {
        return beatNum;
    }

    public void setBeatNum(int beatNum) {
        this.beatNum = beatNum;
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

    public String getPaihaoText() {
        return paihaoText;
    }

    public void setPaihaoText(String paihaoText) {
        this.paihaoText = paihaoText;
    }
}
