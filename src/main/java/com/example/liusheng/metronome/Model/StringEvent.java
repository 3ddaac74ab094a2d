/*
 * Carries one string, passed to the constructor and kept in a public, non-final field.
 */
package com.example.liusheng.metronome.Model;

public class StringEvent {
    public String tv_count;

    public StringEvent(String tv_count) {
        this.tv_count = tv_count;
    }
}
