package item;

/** One human count-in voice of the sound chooser; the id is a SoundType constant name. */
public class HumanVoiceItem extends VoiceItem {
    /**
     * Same data as VoiceItem. The subclass lets SoundItemListener tell human voices apart.
     */
    public HumanVoiceItem(String id, String label, boolean selected) {
        super(id, label, selected);
    }
}
