/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.example.liusheng.metronome.Model;

public class TableplaqueBean {
}
