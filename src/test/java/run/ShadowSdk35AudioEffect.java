package run;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Robolectric's AudioEffect shadow, with the native set-up of SDK 35 that it lacks (named in
 * robolectric.properties): without it no effect, such as the engine's LoudnessEnhancer, builds.
 */
@Implements(AudioEffect.class)
public class ShadowSdk35AudioEffect extends ShadowAudioEffect {
    /**
     * The SDK 35 signature adds device, address, attribution and probe; these are dropped and the
     * call goes to the shadow's shorter native_setup, with null as its last argument.
     */
    @Implementation
    protected int native_setup(Object ref, String type, String uuid, int priority, int session, int device,
            String address, int[] id, Object[] desc, Parcel attribution, boolean probe) {
        return native_setup(ref, type, uuid, priority, session, id, desc, null);
    }
}
