/*
 * Single-method contract that sets up ad support from an Android Context.
 */
package ads;

import android.content.Context;

public interface AdInitializer {
    void initialize(Context context);
}
