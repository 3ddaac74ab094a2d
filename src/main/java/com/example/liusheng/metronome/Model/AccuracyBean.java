/*
 * Keeps the state used to judge how closely taps follow the metronome grid. Setting the bpm or the
 * musical note calls clean(), which starts a new round at the previous endTime and empties the
 * counters and lists. isInHarmony works out when the current note should sound from startTime, bpm
 * and getCount(). It appends the signed gap to the per-tap list and reports whether that gap is
 * under a limit.
 */
package com.example.liusheng.metronome.Model;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打点是精度
 */


public class AccuracyBean {

    int musicalNote = -1;//音符
    /**
     *  音符改变或重新设置BPM时，会重置数据的bean
     * @param musicalNote
     */
    public void setMusicalNote(int musicalNote) {
        // clean() runs before the assignment whether or not the value changed, so every call
        // starts a new round.
        clean();
        this.musicalNote = musicalNote;
    }

    /**
     * 重置所有数据
     */
    public void clean() {
        // If endTime was never set, this resets startTime to 0.
        startTime = endTime;//新一轮的开始数据时间就是上一轮的结束时间
        count = 0;//第几个音符
        inHarmonyCount = 0;
        // Lists are cleared in place rather than replaced, so a caller holding the list from
        // getTimeList sees it empty; a list never created stays null.
        if(!AppUtils.isEmpty(timeList)){//响应的时间点集合
            timeList.clear();
        }
        if(!AppUtils.isEmpty(itemTimeDifference)){
            itemTimeDifference.clear();
        }

    }

    /**
     *  单击生成列表计算的时间
     * @param time
     */

    public boolean isInHarmony(long time, int limit){
        //是否在合理的误差范围内
        if(getBpm() == 0)return true;
        // Milliseconds per beat: bpm 120 gives 500.0.
        double interval = 60000d/getBpm();
        // getCount() is one less than the raw count once that is positive, so with raw count 3,
        // bpm 120 and startTime 10000 the expected time is 10000 + 500*2 = 11000.
        double standardTime = startTime + interval*getCount();
        // The gap is truncated toward zero to whole milliseconds before storing; a tap at 10950
        // against 11000 stores 50.0. A bpm of 0 returns before this line, so nothing is recorded
        // then.
        getItemTimeDifference().add((double)((int)((standardTime - time)*1)));
        // Strict comparison: with limit 50, a gap of exactly 50 counts as out of range.
        return Math.abs(standardTime - time) < limit ;
    }

    public void setStartTime() {
        // Adopts the first recorded tap as the round start only when the list exists, is non-empty
        // and differs from the current start.
        if( !AppUtils.isEmpty(timeList) && startTime!= timeList.get(0)){
            startTime = timeList.get(0);
        }
    }

    int count  = 0;//第几个音符

    public void setCount(){
        count ++;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInHarmonyCount(boolean isInHarmonyCount){
        if(isInHarmonyCount){
            inHarmonyCount ++;
        }
    }

    String note;//音名
    public void setNote(String note) {
        this.note = note;
    }

    int bpm;//BPM
    public void setBpm(int bpm){
        clean();
        this.bpm = bpm;
    }


    public void setBeat(String beat) {
        this.beat = beat;
    }

    String beat;//拍号

    double oneBeatTimeDifference;//理论一拍与实际一拍的误差，单位毫秒，值越小越好，但小于0时就是超前
    double actualOneBeatTime ;//每个拍子，实际的时间

    double standardOneBeatTime ;//每个拍子理论时间(拍子持续的时间)

    long startTime = 0;//每次响拍工作开始的时间戳

    long endTime;//每次响拍工作结束的时间戳

    double coincidenceRate;//响级符合率

    double accuracy; //精度

    int timbre = 0;//音色

    boolean isChange;//是否更改

    double inHarmonyCount = 0;//音符符合个数

    boolean greaterThanLimit;//大于建议值

    List<Long> timeList;//响拍时间集合

    List<Double> itemTimeDifference;//每一下敲击的时间与标准时间的差（毫秒），值越小越好，大于0时就是超前

    double timeDifference = -1;//误差

    public int getMusicalNote() {
        return musicalNote;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getOneBeatTimeDifference() {
        return oneBeatTimeDifference;
    }

    public void setOneBeatTimeDifference(double oneBeatTimeDifference) {
        this.oneBeatTimeDifference = oneBeatTimeDifference;
    }

    public void setTimeList(List<Long> timeList) {
        this.timeList = timeList;
    }

    public double getStandardOneBeatTime() {
        return standardOneBeatTime;
    }

    public void setStandardOneBeatTime(double standardOneBeatTime) {
        this.standardOneBeatTime = standardOneBeatTime;
    }

    public double getCoincidenceRate() {
        return coincidenceRate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCoincidenceRate(double coincidenceRate) {
        this.coincidenceRate = coincidenceRate;
    }

    public double getActualOneBeatTime() {
        return actualOneBeatTime;
    }

    public void setActualOneBeatTime(double actualOneBeatTime) {
        this.actualOneBeatTime = actualOneBeatTime;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getNote() {
        return note;
    }

    public String getBeat() {
        return beat;
    }

    public int getBpm() {
        return bpm;
    }

    public int getCount() {
        // Reports the raw count minus one when positive: raw 0 and 1 both give 0, and raw 5 gives
        // 4.
        return count>0?count-1:count;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getInHarmonyCount() {
        // Same offset as getCount: a tally of 1 reports 0.
        return inHarmonyCount>0?inHarmonyCount -1:inHarmonyCount;
    }

    public boolean isGreaterThanLimit() {
        return greaterThanLimit;
    }

    public void setGreaterThanLimit(boolean greaterThanLimit) {
        this.greaterThanLimit = greaterThanLimit;
    }

    public List<Long> getTimeList() {
        // Creates the list on first use, so this never returns null, unlike the field itself
        // before then.
        if(timeList==null){
            timeList = new ArrayList<>();
        }
        return timeList;
    }

    public List<Double> getItemTimeDifference() {
        if(itemTimeDifference == null){
            itemTimeDifference = new ArrayList<>();
        }
        return itemTimeDifference;
    }

    public void setItemTimeDifference(List<Double> itemTimeDifference) {
        this.itemTimeDifference = itemTimeDifference;
    }

    public double getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(double timeDifference) {
        this.timeDifference = timeDifference;
    }

    public int getTimbre() {
        return timbre;
    }

    public void setTimbre(int timbre) {
        this.timbre = timbre;
    }

    /**
     * Static, so one value is shared by all instances; it is separate from the per-instance
     * minBufferSize below.
     */
    public static volatile int min_buffer_size;

    private int minBufferSize;

    public int getMinBufferSize() {
        return minBufferSize;
    }

    public void setMinBufferSize(int minBufferSize) {
        this.minBufferSize = minBufferSize;
    }
}
