package app.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared by the tuner page and its string screens (activity scope): the string screen writes the
 * auto mode and the chosen string, the page reports an in-tune reading.
 */
public class TunerViewModel extends ViewModel {
    /**
     * The atomics themselves are handed out, so the page and the string screens share one
     * instance.
     */
    private final AtomicBoolean autoDetect = new AtomicBoolean(false);
    private final AtomicInteger manualIndex = new AtomicInteger(0);
    private final MutableLiveData<Boolean> inTune = new MutableLiveData<>();

    public AtomicBoolean autoDetect() {
        return autoDetect;
    }

    public AtomicInteger manualIndex() {
        return manualIndex;
    }

    /**
     * An event: the screens watching now get it; one that starts watching later does not.
     */
    public void setInTune(boolean tuned) {
        // Active observers get true or false. The value is then set to null, so an observer added
        // later sees only null; observers must skip null.
        inTune.setValue(tuned);
        inTune.setValue(null);
    }

    public MutableLiveData<Boolean> getLiveData() {
        return inTune;
    }
}
