/*
 * Starts two web screens with Robolectric on intents carrying a URL and a title, then reads back
 * what their WebView shadows recorded. The feedback screen must load the URL, show the title,
 * spend Back on the page history while it has an earlier page, and close from its back icon. The
 * course screen must load the URL when a network is active. With no active network it must load
 * inline HTML instead and never call loadUrl.
 */
package shell;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.FeedbackActivity;
import com.example.liusheng.metronome.video_course.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** The web screen loads its URL, shows its title, and Back walks the page history first. */
    @Test
    public void loadsPageAndBackGoesBackInHistory() {
        // The extras use the keys this screen is expected to read for its URL and title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("webUrl", "https://example.org/terms").putExtra("title", "Terms of Service");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        WebView web = activity.findViewById(AppResources.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.org/terms", shadow.getLastLoadedUrl());
        assertEquals("Terms of Service", ((TextView) activity.findViewById(AppResources.id.tv_title)).getText().toString());

        // Two history entries give the WebView an earlier page to return to, which is what lets
        // Back go back instead of closing the screen.
        shadow.pushEntryToHistory("https://example.org/terms");
        shadow.pushEntryToHistory("https://example.org/terms/part2");
        // True means the activity consumed the key. Exactly one goBack call, with the activity
        // still open, shows that Back was spent on the history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The back icon closes the screen even while history remains.
        activity.findViewById(AppResources.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The course page loads its URL when online and falls back to a no-network page offline. */
    @Test
    public void coursePageFallsBackToOfflinePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("key_url", "https://example.org/course").putExtra("key_title", "Course");
        WebActivity online = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("https://example.org/course", shadowOf((WebView) online.findViewById(AppResources.id.web_view)).getLastLoadedUrl());
        assertEquals("Course", ((TextView) online.findViewById(AppResources.id.tv_title)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same intent is reused, so the only difference between the two runs is that no active
        // network is reported to the second activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebActivity offline = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) offline.findViewById(AppResources.id.web_view));
        // No URL was loaded, and the shown content must come from loadData, which is checked here
        // by its "<html" markup.
        assertNull(web.getLastLoadedUrl());
        assertTrue(web.getLastLoadData().data.contains("<html"));
    }
}
