/*
 * Holds one permission name string as a constant for code to reference.
 */
package com.example.liusheng.metronome;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lanvefen.metronome.permission.C2D_MESSAGE";
  }
}
