/*
 * Lists the analytics backends. Each pairs a short code with the fully qualified class name of its
 * implementation, and both are read through the getters.
 */
package com.velrania.lib.track.constant;

/** Analytics backends TrackManager may load by class name. */
public enum TrackType {
    FIREBASE("firebase", "com.velrania.lib.track.firebase.FireBaseTrack");

    private final String code;
    private final String instanceClassName;

    TrackType(String code, String instanceClassName) {
        this.code = code;
        this.instanceClassName = instanceClassName;
    }

    public String getCode() {
        return code;
    }

    public String getInstanceClassName() {
        return instanceClassName;
    }
}
