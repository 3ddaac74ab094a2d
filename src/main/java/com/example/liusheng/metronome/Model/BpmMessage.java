/*
 * Carries one bpm value in a public field that can be reassigned.
 */
package com.example.liusheng.metronome.Model;

public class BpmMessage {
    public int bpm ;

    public BpmMessage(int bpm) {
        this.bpm = bpm;
    }
}
