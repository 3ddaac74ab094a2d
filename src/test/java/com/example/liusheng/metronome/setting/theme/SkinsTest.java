/*
 * Tests the skin screens reached from the settings tab: SkinListActivity, the prompt on a locked
 * skin, and SkinActionActivity's DIY skin built from a gallery picture. start builds each activity
 * with Robolectric and records its controller, so close destroys every one and then resets the
 * paid flag and the shared engine state. openSkinList reuses SettingsPageTest.page to tap pifu
 * inside the settings fragment, and tapSkin lays the grid out by hand so its items exist. The
 * chosen skin is read back from "key_skin_type"; the NATIVE graphics mode lets draw render real
 * pixels, which save writes as PNG files under target/skins.
 */
package com.example.liusheng.metronome.setting.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PrefsHelper;
import app.core2.MetronomeManager;
import app.metronome.player.EngineFactory;
import app.ui.setting.SettingsPageTest;
import app.vip.AdOrVipDialog;

import com.android.billingclient.api.BillingClient;
import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import settings.SettingsStore;

/** The skins as reached from the settings page: the list, a locked skin, the DIY skin from a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinsTest {
    /**
     * Holds every activity this test built, in creation order, so close can destroy all of them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    @After
    public void close() {
        BillingClient.setPaidForTest(false);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // The shared engine outlives the test: the silent-beat and simple-mode switches set it.
        MetronomeManager.getInstance().setLooping(false);
        MetronomeManager.getInstance().setMuted(false);
        EngineFactory.getNativeEngine().pause();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings tab -> skins, as the user gets there. */
    private SkinListActivity openSkinList() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(AppResources.id.relat3).performClick();
        idle();
        SettingsPageTest.page(main).findViewById(AppResources.id.pifu).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity starts other screens during setup, so intents are popped until the skin
        // list's appears; it stays null if that intent never comes.
        while (intent != null && !SkinListActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(intent);
        return start(SkinListActivity.class, intent);
    }

    private static void tapSkin(SkinListActivity list, int position) {
        RecyclerView grid = list.findViewById(AppResources.id.skin_recycler_view);
        // A RecyclerView creates no holders until laid out; the 1080 by 6000 box is tall enough
        // that the tapped positions are bound, otherwise findViewHolderForAdapterPosition returns
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 6000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static int skin() {
        // Unset means skin 0.
        return (int) PrefsHelper.getDefault("key_skin_type", 0);
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void blackIsFreeAndBackReturnsToTheMainScreenInIt() {
        // Starting from skin 1 makes the tap on position 0 an actual change back to 0.
        PrefsHelper.putDefault("key_skin_type", 1);
        SkinListActivity list = openSkinList();
        tapSkin(list, 0);
        assertEquals(0, skin());
        // the dark skin takes the white back arrow
        ImageView back = list.findViewById(AppResources.id.iv_skin_back);
        assertEquals(list.getDrawable(AppResources.drawable.ic_arrow_back_24_white).getConstantState(), back.getDrawable().getConstantState());
        back.performClick();
        assertStarted(list, MainActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aLockedSkinShowsItsPromptToAnUnpaidUser() {
        SkinListActivity list = openSkinList();
        // Position 2 is locked while unpaid, so the tap only shows the prompt and the skin stays
        // 0.
        tapSkin(list, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdOrVipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, skin());
    }

    private static Bitmap draw(Activity activity) {
        // Fixed exact sizes make every render 540 by 960, which Bitmap.sameAs needs, since it
        // returns false for bitmaps of different sizes.
        int w = 540;
        int h = 960;
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target/skins");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPaidUserAppliesALockedSkinAndTheMainScreenChanges() throws Exception {
        SkinListActivity list = openSkinList();
        // Rendered before paying, with the default skin 0.
        Bitmap black = draw(start(MainActivity.class, new Intent()));
        SettingsPageTest.pay(list);
        tapSkin(list, 2);
        assertEquals(2, skin());
        list.onBackPressed();
        assertStarted(list, MainActivity.class);
        // A fresh MainActivity picks up skin 2, so its render must differ from the first one.
        Bitmap pink = draw(start(MainActivity.class, new Intent()));
        // Both images are written before the comparison so they exist even when it fails.
        save(black, "main-black.png");
        save(pink, "main-pink.png");
        assertFalse(black.sameAs(pink));
    }

    @Test
    public void diySkinFromAPictureIsGatedAndSavedForAPaidUser() throws Exception {
        // A 90 by 160 solid-colour PNG in the public Pictures folder gives the gallery a picture
        // to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "beach.png");
        Bitmap image = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SkinListActivity list = openSkinList();
        list.findViewById(AppResources.id.ll_to_diy).performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        PictureSelectorActivity gallery = start(PictureSelectorActivity.class, pick);
        // The gallery's first content child is taken as its picture list, and row 0 is the picture
        // written above.
        ListView pictureList = (ListView) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        pictureList.performItemClick(null, 0, 0);
        assertTrue(gallery.isFinishing());
        // Forwarding the gallery's result makes the skin list start SkinActionActivity with the
        // picture's path as "url".
        shadowOf(list).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Intent diy = shadowOf(list).getNextStartedActivity();
        assertEquals(SkinActionActivity.class.getName(), diy.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), diy.getStringExtra("url"));

        SkinActionActivity screen = start(SkinActionActivity.class, diy);
        // Unpaid, save only raises the prompt and KEY_IS_DIY stays false.
        screen.findViewById(AppResources.id.btnSave).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdOrVipDialog);
        assertFalse(SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false));

        SettingsPageTest.pay(screen);
        android.widget.LinearLayout styles = screen.findViewById(AppResources.id.skin_layout);
        // Child 4 of skin_layout chooses button style 4, which save stores along with the picture
        // path, the DIY flag and skin 4 before starting MainActivity.
        styles.getChildAt(4).performClick();
        screen.findViewById(AppResources.id.btnSave).performClick();
        idle();
        assertTrue(SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false));
        assertEquals(picture.getAbsolutePath(), SettingsStore.getInstance().getString("KEY_DIY_BG", null));
        assertEquals(4, SettingsStore.getInstance().getInt("KEY_BUTTON_STYLE", 0));
        assertEquals(4, skin());
        assertStarted(screen, MainActivity.class);
        save(draw(start(MainActivity.class, new Intent())), "main-diy.png");
    }
}
