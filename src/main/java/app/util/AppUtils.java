package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.util.Collection;

/**
 * Theme lookups (an id may be a theme attribute or a resource) and the skin-changed flag.
 */
public class AppUtils {
    /**
     * Created eagerly, so getInstance is never null before init; init replaces the instance,
     * resetting skinChanged to false.
     */
    private static AppUtils instance = new AppUtils();
    private boolean skinChanged;

    public static void init() {
        instance = new AppUtils();
    }

    public static AppUtils getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static AppUtils getSkinState() {
        return instance;
    }

    public boolean isSkinChanged() {
        return skinChanged;
    }

    public void setSkinChanged(boolean changed) {
        skinChanged = changed;
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNightMode() {
        // Only the app-wide default counts; MODE_NIGHT_FOLLOW_SYSTEM reads as false even when the
        // system is dark.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /** Whether this build sells VIP; the VIP headers and badges show only then. */
    public static boolean isVipEnabled() {
        return true;
    }

    public static boolean isVipBadgeEnabled() {
        return isVipEnabled();
    }

    /** Whether the training pages show the level title. */
    public static boolean isLevelTitleEnabled() {
        return true;
    }

    public static boolean shouldShowLevelName() {
        return isLevelTitleEnabled();
    }

    private static boolean isAttr(Context context, int id) {
        // getResourceTypeName throws Resources.NotFoundException for an id that is no resource.
        return "attr".equals(context.getResources().getResourceTypeName(id));
    }

    /** The attribute's value in the context's theme: its resource id, or its plain data. */
    public static int getAttrValue(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // resourceId is set when the attribute points at a resource; otherwise data holds its
        // inline value.
        return value.resourceId != 0 ? value.resourceId : value.data;
    }

    /** A drawable id, or a theme attribute resolved to the drawable id it names. */
    public static int resolveDrawableRes(Context context, int id) {
        // An id that is not an attribute passes through unchanged.
        return isAttr(context, id) ? getAttrValue(context, id) : id;
    }

    /**
     * Same as resolveDrawableRes, so a plain resource id works here too.
     */
    public static int getThemeResource(Context context, int attr) {
        return resolveDrawableRes(context, attr);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, resolveDrawableRes(context, id));
    }

    public static Drawable getThemeDrawable(Context context, int attr) {
        return getDrawable(context, attr);
    }

    public static Drawable loadDrawable(Context context, int attr) {
        return getDrawable(context, attr);
    }

    /** A colour from a theme attribute or a colour resource. */
    public static int getColor(Context context, int id) {
        if (!isAttr(context, id)) {
            return ContextCompat.getColor(context, id);
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(id, value, true);
        // A colour attribute may name a colour resource, which is looked up, or hold an inline
        // ARGB value in data.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getAttrColor(Context context, int attr) {
        return getColor(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return getColor(context, attr);
    }

    /** A drawable (or mipmap) id from its resource name. */
    public static int getImageResourceId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // The drawable wins when both exist; the result is 0 when neither does.
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
