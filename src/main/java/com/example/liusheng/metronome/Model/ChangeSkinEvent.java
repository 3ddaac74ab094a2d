/*
 * Carries whether night skin applies; it is set only at construction, with no setter.
 */
package com.example.liusheng.metronome.Model;

public class ChangeSkinEvent {
    private boolean isNight;

    public boolean isNight() {
        return isNight;
    }

    public ChangeSkinEvent(boolean isNight){
        this.isNight = isNight;
    }
}
