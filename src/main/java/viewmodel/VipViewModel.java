package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The VIP page's state kept across its fragment: where the page was opened from.
 */
public class VipViewModel extends ViewModel {
    /**
     * Null until setSource is called; kept with the ViewModel, so it outlives the fragment's view.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
