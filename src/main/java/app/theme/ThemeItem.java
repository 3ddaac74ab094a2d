/*
 * Mutable list entry for one skin, holding its key, its unlock and selection state, its title
 * text, its preview drawable and its tracking event. Only checked and unlocked have setters, and
 * both are changed in place on the same object.
 */
package app.theme;

public final class ThemeItem {

    /**
     * 唯一key
     */
    public String uniqueKey;

    /**
     * 是否解锁
     */
    public boolean unlocked;

    /**
     * 皮肤名称
     */
    public String title;

    /**
     * 皮肤预览图资源
     */
    public int previewResId;

    /**
     * is selected
     */
    public boolean checked;

    /**
     * Stored as the constructor receives it; toString leaves it out.
     */
    public SkinTrackEvent trackEvent;

    /**
     * Two booleans (isUnlocked, checked) and two Strings (title, uniqueKey) are positional, so
     * swapping either pair still compiles.
     */
    public ThemeItem(boolean isUnlocked, String title, int previewResId, boolean checked, String uniqueKey, SkinTrackEvent skinTrackEvent) {
        this.unlocked = isUnlocked;
        this.title = title;
        this.previewResId = previewResId;
        this.checked = checked;
        this.uniqueKey = uniqueKey;
        this.trackEvent = skinTrackEvent;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public String toString() {
        // The unlocked field is printed under the label isUnlocked.
        return "ThemeItem{" +
                "uniqueKey='" + uniqueKey + '\'' +
                ", isUnlocked=" + unlocked +
                ", title='" + title + '\'' +
                ", previewResId=" + previewResId +
                ", checked=" + checked +
                '}';
    }
}
