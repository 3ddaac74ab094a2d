/*
 * Holds an empty static init method that does nothing when called.
 */
package app.util;

public abstract  class PlaceholderHooks {
    public static void init(){
    }
}
