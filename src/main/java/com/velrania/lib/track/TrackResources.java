/*
 * Static holder that cannot be instantiated; its private constructor is its only member.
 */
package com.velrania.lib.track;

public final class TrackResources {
    private TrackResources(){
    }
}
