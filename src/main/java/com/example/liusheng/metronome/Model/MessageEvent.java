/*
 * Carries no data; its type alone serves as the signal.
 */
package com.example.liusheng.metronome.Model;

public class MessageEvent {
    public MessageEvent() {

    }

}
