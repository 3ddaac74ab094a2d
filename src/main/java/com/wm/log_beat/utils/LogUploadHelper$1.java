/*
 * Gson TypeToken subclass that captures List<BeatLog>, so the element type survives erasure during
 * deserialization.
 */
package com.wm.log_beat.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.BeatLog;

class LogUploadHelper$1 extends TypeToken<List<BeatLog>> {
    LogUploadHelper$1() {
    }
}
