package app.resource;

import android.content.Context;

/**
 * Looks up strings by resource name, for values (like ad unit ids) that have no id in the code.
 */
public class ResourceUtils {

    /** The string of that name, or "" when the app defines none. */
    public static String getString(Context context, String name) {
        // getIdentifier gives 0 for an unknown name, which maps to the empty string.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
