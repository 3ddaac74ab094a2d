package adapter;

import item.VoiceItem;

/** The beat sounds; one is always chosen. */
public class VoiceAdapter extends SoundItemAdapter<VoiceItem> {
    @Override
    protected void onItemClick(int position) {
        // false: tapping the chosen sound keeps it chosen.
        choose(position, false);
        if (listener != null) {
            listener.onVoiceClick(position, items.get(position));
        }
    }
}
