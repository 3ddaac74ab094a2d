/*
 * Serializable training plan with name, summary, note, start and end dates, a completion flag and
 * a list of items. It also holds four values whose getter names differ from their fields. The full
 * constructor keeps the caller's list itself, while setItems copies entries into whichever list
 * the plan already holds.
 */
package com.example.liusheng.metronome.greenDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainingPlan implements Serializable {
    private Long id;
    static final long serialVersionUID = 3L;

    String name;

    String summary;

    String note;

    String startDate;

    String endDate;

    int maxCount;

    String count;

    int first;

    int second;

    boolean completed;

    /**
     * Starts as an empty list for the no-arg constructor, so getItems does not return null on that
     * path.
     */
    private List items = new ArrayList<>();

    public TrainingPlan(Long id, String name, String summary, String note, String startDate, String endDate, int maxCount, String count, int first, int second, boolean completed, List items) {
        this.id = id;
        this.name = name;
        this.summary = summary;
        this.note = note;
        this.startDate = startDate;
        this.endDate = endDate;
        this.maxCount = maxCount;
        this.count = count;
        this.first = first;
        this.second = second;
        this.completed = completed;
        // Stores the given reference, so the plan and the caller share one list and a change on
        // either side shows on both.
        this.items = items;
    }

    public TrainingPlan() {
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getItems() {
        return this.items;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getSummary() {
        return summary;
    }


    public String getNote() {
        return note;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Clears and then adds, so the held list object stays the same and later changes to the
     * argument do not reach the plan; both lists must be non-null.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Exposed as beats per bar but stored in maxCount; likewise the tag uses count, the speed uses
     * first and the repeat count uses second.
     */
    public int getBeatsPerBar() {
        return this.maxCount;
    }

    public void setBeatsPerBar(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getTag() {
        return this.count;
    }

    public void setTag(String count) {
        this.count = count;
    }

    public int getSpeed() {
        return this.first;
    }

    public void setSpeed(int first) {
        this.first = first;
    }

    public int getRepeatCount() {
        return this.second;
    }

    public void setRepeatCount(int second) {
        this.second = second;
    }
}
