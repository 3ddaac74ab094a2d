/*
 * Holds nothing; its private constructor prevents instantiation.
 */
package com.garteto.entry;

public final class AppResources {
  private AppResources() {
  }
}
