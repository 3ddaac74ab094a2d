/*
 * Holds four settings, maxBpm, startBpm, period and addBpm, all as Strings. Callers must therefore
 * parse them before doing arithmetic and must handle null for any field never set. Implementing
 * Serializable lets instances be written with Java serialization.
 */
package com.example.liusheng.metronome.Model;

import java.io.Serializable;

public class WarmUpBean implements Serializable {
    private String maxBpm;
    private String startBpm;
    private String period;
    private String addBpm;

    public String getAddBpm() {
        return addBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public String getPeriod() {
        return period;
    }

    public String getStartBpm() {
        return startBpm;
    }

    public void setAddBpm(String addBpm) {
        this.addBpm = addBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStartBpm(String startBpm) {
        this.startBpm = startBpm;
    }
}
