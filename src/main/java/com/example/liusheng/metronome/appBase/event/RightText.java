/*
 * An empty class: it holds no data and defines no behaviour of its own.
 */
package com.example.liusheng.metronome.appBase.event;

public class RightText {
}
