/*
 * Contract for starting a beat timer from tempo, beat counts, subdivision and beat buttons, and
 * for stopping it.
 */
package com.example.liusheng.metronome.Service;

import com.example.liusheng.metronome.View.BeatBtn;

import java.util.ArrayList;

public interface IMService {
    void CallStartTimerService(int rate, int beatnum, int timesNum, int subdivision, ArrayList<BeatBtn> btnArrayList);
    void CallStopTimerService();
}
