/*
 * Sets up the inherited guitar string screen for the ukulele. The constructor only overwrites the
 * parent's fields: layout, string, button and image view ids, sound codes, click event name,
 * string images and note names. It adds no behaviour of its own.
 */
package app.instrument;

import app.common.TunerListener;
import app.tuner.TunerSoundPlayer;
import app.ui.guitar.GuitarFragment;

import com.garteto.tuner.AppResources;

/**
 * The ukulele's string screen: the guitar screen with the four soprano strings G C E A.
 */
public class UkuleleFragment extends GuitarFragment {

    public UkuleleFragment() {
        layoutId = AppResources.layout.fragment_ukulele;
        // stringIds, stringDrawables and noteNames each hold four entries in the same string
        // order, with index 0 the G string. Keep the three arrays aligned.
        stringIds = new int[]{AppResources.id.ukll_1g, AppResources.id.ukll_2c, AppResources.id.ukll_3e, AppResources.id.ukll_4a};
        checkBtnId = AppResources.id.ukll_checkBtn;
        checkTextId = AppResources.id.ukll_checkText;
        selectImageId = AppResources.id.ukll_selectImgView;
        soundCodes = TunerSoundPlayer.ukuleleCodes;
        clickEvent = "ukulele_btn_click";
        stringDrawables = new int[]{AppResources.drawable.ukll_1g, AppResources.drawable.ukll_2c,
                AppResources.drawable.ukll_3e, AppResources.drawable.ukll_4a};
        noteNames = new String[]{"G", "C", "E", "A"};
    }

    /**
     * Fragments need a no-argument constructor, so the callback is attached here after
     * construction instead of being passed to it.
     */
    public static UkuleleFragment newInstance(TunerListener callback) {
        UkuleleFragment frag = new UkuleleFragment();
        frag.setCallback(callback);
        return frag;
    }
}
