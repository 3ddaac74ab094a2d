/*
 * Takes ComplainActivity's commit button through three presses in one test. With no active network
 * it shows the connection-unavailable toast and leaves the form up. With the network restored it
 * shows the success toast and swaps the form for the thanks layout, and a third press finishes the
 * activity. It also checks that the app-name label shows the host app's app_name string.
 */
package com.wm.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.wm.common.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {
    @Test
    public void submitShowsTheThanksPageOnlineAndOfflineOnlySaysSo() {
        ActivityController<ComplainActivity> controller = Robolectric.buildActivity(ComplainActivity.class).setup();
        ComplainActivity screen = controller.get();
        View form = screen.findViewById(AppResources.id.layout_complain);
        View thanks = screen.findViewById(AppResources.id.layout_success);
        assertEquals(screen.getString(com.example.liusheng.metronome.R.string.app_name),
                ((TextView) screen.findViewById(AppResources.id.tv_app_name)).getText().toString());

        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before clearing so the second press can restore the same network info.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        screen.findViewById(AppResources.id.btn_commit).performClick();
        assertEquals(screen.getString(AppResources.string.wm_internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
        // Offline, the form stays visible, so nothing switched to the thanks layout.
        assertEquals(View.VISIBLE, form.getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        screen.findViewById(AppResources.id.btn_commit).performClick();
        assertEquals(screen.getString(AppResources.string.wm_feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, thanks.getVisibility());

        // the same button now closes the screen
        screen.findViewById(AppResources.id.btn_commit).performClick();
        assertTrue(screen.isFinishing());
        // Destroyed here by hand, since the class has no @After.
        controller.destroy();
    }
}
