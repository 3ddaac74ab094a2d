/*
 * Wraps one HistoryModel; the constructor and setter keep the reference, so receivers see later
 * changes made to that model.
 */
package com.example.liusheng.metronome.Model;

public class HistoryModelEvent {
    private HistoryModel historyModel;

    public HistoryModel getHistoryModel() {
        return historyModel;
    }

    public void setHistoryModel(HistoryModel historyModel) {
        this.historyModel = historyModel;
    }

    public HistoryModelEvent (HistoryModel model){
        historyModel = model;
    }
}
