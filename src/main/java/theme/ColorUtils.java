package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import app.util.AppUtils;
import com.example.liusheng.metronome.AppResources;
import config.AppConfig;
import settings.SettingsStore;

/**
 * Skin colours: the custom (DIY) skin's background picture, and the current skin's theme colour.
 */
public class ColorUtils {
    /**
     * Held weakly so a finished screen's context can be collected; getThemeColor then falls back
     * to gray.
     */
    private static WeakReference<Context> skinContext = new WeakReference<>(null);

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /** A colour resource's colour; a value that is no resource id is taken as the colour itself. */
    public static int getColor(int id) {
        try {
            // Any id the context cannot resolve is returned unchanged, including a resource that
            // is missing.
            return ContextCompat.getColor(AppConfig.getInstance().getContext(), id);
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    /** The accent colour of the skin the last skinned screen was built with. */
    public static int getThemeColor() {
        Context context = skinContext.get();
        return context == null ? Color.GRAY : AppUtils.getColor(context, AppResources.attr.tag_point_prompt_bg);
    }

    private static boolean isDiy() {
        return SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false);
    }

    /** Under the custom skin, shows its picture (at its alpha) behind the screen. */
    public static void applySkinBackground(ViewGroup root) {
        String path = SettingsStore.getInstance().getString("KEY_DIY_BG", null);
        // Without the custom skin or a picture file, the root keeps its current background.
        if (!isDiy() || path == null || !new File(path).exists()) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(root.getResources(), path);
        // Converts percent to 0..255: the default 100 gives 255, and 50 gives 127 by integer
        // division.
        background.setAlpha(SettingsStore.getInstance().getInt("KEY_AL_VALUE", 100) * 255 / 100);
        root.setBackground(background);
    }

    /** Remembers the skin of this view tree; under the custom skin clears plain colour fills so its picture shows. */
    public static void applySkinColors(ViewGroup root) {
        // Stored before the DIY check, so the theme colour follows the latest screen under any
        // skin.
        skinContext = new WeakReference<>(root.getContext());
        if (isDiy()) {
            clearFills(root);
        }
    }

    private static void clearFills(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only plain colour fills are cleared; other backgrounds, such as images or shapes,
            // stay.
            if (child.getBackground() instanceof ColorDrawable) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
            if (child instanceof ViewGroup) {
                // Recurses into nested groups, so the whole tree is covered.
                clearFills((ViewGroup) child);
            }
        }
    }

    /**
     * These four methods are aliases of applySkinColors.
     */
    public static void applyColor(ViewGroup root) {
        applySkinColors(root);
    }

    public static void applyThemeColors(ViewGroup root) {
        applySkinColors(root);
    }

    public static void applyTo(ViewGroup root) {
        applySkinColors(root);
    }

    public static void applyToTree(ViewGroup root) {
        applySkinColors(root);
    }
}
