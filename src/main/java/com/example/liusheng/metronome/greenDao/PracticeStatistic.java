/*
 * Serializable holder for one practice entry: a date string, a duration, and a session type and
 * name.
 */
package com.example.liusheng.metronome.greenDao;

import java.io.Serializable;

public class PracticeStatistic implements Serializable {
    static final long serialVersionUID = 2L;

    private Long id;

    String date;

    /**
     * TrainingStatisticsHelper reads this as seconds, formats it as minutes and seconds and ranks
     * it into a level; it is package-private so that helper reads it directly.
     */
    int duration;

    private String sessionType;

    private String sessionName;

    public PracticeStatistic(Long id, String date, int duration,
            String sessionType, String sessionName) {
        this.id = id;
        this.date = date;
        this.duration = duration;
        this.sessionType = sessionType;
        this.sessionName = sessionName;
    }

    /**
     * Leaves id null; setId can assign it later.
     */
    public PracticeStatistic(String date, int duration, String sessionType,
            String sessionName) {
        this.date = date;
        this.duration = duration;
        this.sessionType = sessionType;
        this.sessionName = sessionName;
    }

    public Long getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getDate() {
        return date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
