/*
 * Holder class with no members; its private constructor prevents instantiation.
 */
package com.solronix.drumthumper;

@SuppressWarnings("ALL")
public final class AppResources {
    private AppResources() {
    }
}
