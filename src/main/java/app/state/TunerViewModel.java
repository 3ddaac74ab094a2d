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
    private final AtomicBoolean autoDetect = new AtomicBoolean(false);
    private final AtomicInteger manualIndex = new AtomicInteger(0);
    private final MutableLiveData<Boolean> inTune = new MutableLiveData<>();

    public AtomicBoolean autoDetect() {
        return autoDetect;
    }

    public AtomicInteger manualIndex() {
        return manualIndex;
    }

    public void setInTune(boolean tuned) {
        inTune.setValue(tuned);
    }

    public MutableLiveData<Boolean> getLiveData() {
        return inTune;
    }
}
