/*
 * Pairs a completion flag with a long number. Both must be passed to the only constructor, because
 * there is no no-argument one, and either can be changed later through its setter.
 */
package com.example.liusheng.metronome.bean;

/**
 * 是否倒计时完成
 */
public class CountdownStatus {
    
    private boolean complete;
    private long number;

    public CountdownStatus(boolean complete, long number) {
        this.complete = complete;
        this.number = number;
    }

    public long getNumber() {
        return number;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "CountdownStatus{" +
                "complete=" + complete +
                ", number=" + number +
                '}';
    }
}
