/*
 * Wraps the host's FragmentListener in a TunerListener and builds the tuner page with it. Page
 * events are forwarded with their parameters. A VIP tap logs "tuner_vip_click" and opens
 * VipActivity with the source "tuner".
 */
package app.fragment;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.common.TunerListener;
import app.state.AppContext;

import com.example.liusheng.metronome.appBase.VipActivity;
import com.garteto.tuner.fragment.TunerFragment;

/**
 * Builds the tuner page for MainActivity's third tab.
 */
public abstract class FragmentFactory {

    public static Fragment createFragment(final FragmentListener listener) {
        // A one-element array lets the anonymous listener reach the page that is being created
        // with it. onVipClick relies on page[0] having been assigned by the time it runs.
        final TunerFragment[] page = new TunerFragment[1];
        page[0] = TunerFragment.newInstance(new TunerListener() {
            @Override
            public void logEvent(String event, String params) {
                listener.onEvent(event, params);
            }

            @Override
            public void onVipClick() {
                listener.onEvent("tuner_vip_click", "");
                // Uses the page's own activity as the Intent context. The page therefore must be
                // attached when the VIP icon is tapped.
                page[0].startActivity(new Intent(page[0].requireActivity(), VipActivity.class)
                        .putExtra(VipActivity.PATH_SOURCE_KEY, "tuner"));
            }
        });
        return page[0];
    }

    /**
     * Stores the application in AppContext for later use.
     */
    public static void init(Application application) {
        AppContext.setApplication(application);
    }

    /**
     * The tuner page has one look for both themes, so the host's theme changes nothing here.
     */
    public static void attach(boolean lightTheme) {
    }
}
