package item;

/** One beat sound of the sound chooser; the id is a SoundType constant name. */
public class VoiceItem {
    private final String id;
    private final String label;
    /**
     * Only selected changes after construction; id and label are fixed.
     */
    private boolean selected;

    public VoiceItem(String id, String label, boolean selected) {
        this.id = id;
        this.label = label;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
