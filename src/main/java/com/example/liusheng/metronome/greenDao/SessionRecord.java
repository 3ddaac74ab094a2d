/*
 * Serializable record of one session, holding title, category, group, date, remark, score, and
 * start and end times kept as strings. The two constructors differ only in whether the id is
 * supplied. After construction, only score, id and remark can change through setters.
 */
package com.example.liusheng.metronome.greenDao;

import java.io.Serializable;

public class SessionRecord implements Serializable {
    private Long id;

    /**
     * Fields with no modifier are package-private, so classes in this package can read them
     * directly as well as through the getters.
     */
    String title;

    String category;

    String group;

    String date;

    String remark;

    int score;

    private String startTime;

    private String endTime;

    /**
     * Fixed version id for Java serialization of this class.
     */
    static final long serialVersionUID = 1L;


    /**
     * Leaves id null for a record that has no id yet; the other constructor takes one.
     */
    public SessionRecord(String title, String category, String group, String date,
            String remark, int score, String startTime, String endTime) {
        this.title = title;
        this.category = category;
        this.group = group;
        this.date = date;
        this.remark = remark;
        this.score = score;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public SessionRecord(Long id, String title, String category, String group,
            String date, String remark, final int score, final String startTime,
            final String endTime) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.group = group;
        this.date = date;
        this.remark = remark;
        this.score = score;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getScore() {
        return score;
    }


    public Long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the group field; the getter name differs from the field name.
     */
    public String getGroupName() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
