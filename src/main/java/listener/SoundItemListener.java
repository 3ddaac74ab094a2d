package listener;

import item.HumanVoiceItem;
import item.VoiceItem;

/** Taps on the sound chooser's rows; override the one a list needs. */
public abstract class SoundItemListener {
    /**
     * Both methods are empty, so a list overrides only the tap it handles.
     */
    public void onHumanVoiceClick(int position, HumanVoiceItem item) {
    }

    public void onVoiceClick(int position, VoiceItem item) {
    }
}
