/*
 * Declares a data holder whose only member is a package-private periodTime string.
 */
package com.example.liusheng.metronome.Model;

public class ScoreBean {
    String periodTime;
}
