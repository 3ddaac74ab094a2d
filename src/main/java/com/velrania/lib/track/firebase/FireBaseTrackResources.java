/*
 * Static holder that cannot be instantiated; its private constructor is its only member.
 */
package com.velrania.lib.track.firebase;

public final class FireBaseTrackResources {
    private FireBaseTrackResources() {
    }
}
