/*
 * Carries a play count and a playing-state flag, both changeable after construction.
 */
package com.example.liusheng.metronome.Model;

/**
 * 播放次数  和 是否正在播放 列表
 */
public class PlayTimesEvent {

    private boolean state;

    private int playTime ;

    /**
     * The one-argument form leaves state false; the two-argument form sets both values.
     */
    public PlayTimesEvent(int time){
        this.playTime = time;

    }

    public PlayTimesEvent(int time, boolean state){
        this.playTime = time;
        this.state = state;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
