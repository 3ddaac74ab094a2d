package adapter;

import item.HumanVoiceItem;

/** The human count-in voices; tapping the chosen voice again turns the count-in off. */
public class HumanVoiceAdapter extends SoundItemAdapter<HumanVoiceItem> {
    @Override
    protected void onItemClick(int position) {
        // true lets a second tap on the chosen voice leave no voice chosen.
        choose(position, true);
        if (listener != null) {
            listener.onHumanVoiceClick(position, items.get(position));
        }
    }
}
