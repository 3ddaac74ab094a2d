/*
 * Serializable record of one saved entry: a name, beat text, rate, sound number and per-button
 * type codes. The constructor stores the given list itself, replacing the empty default list.
 */
package com.example.liusheng.metronome.Tool;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryModel implements Serializable {
    public String dataName;
    public String beatString;
    public int rate;
    public int soundNum;
    public ArrayList<Integer> btnTypes = new ArrayList<>();

    public HistoryModel(String name, String beat, int rate, int soundNum, ArrayList<Integer> btnTypes) {
        this.dataName = name;
        this.beatString = beat;
        this.rate = rate;
        this.soundNum = soundNum;
        this.btnTypes = btnTypes;
    }
}
