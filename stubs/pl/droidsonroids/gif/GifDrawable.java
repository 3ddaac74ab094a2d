// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder cannot load
// here. It shows the GIF's first frame as a still and times the loops from the frame delays
// written in the file; only the members this app calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable {

    private final long loopDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private int loopCount;
    private int loopNumber;

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, readAll(res.openRawResource(id)));
    }

    private GifDrawable(Resources res, byte[] data) {
        // Unlike the library, which throws GifIOException for data that is not a GIF, this accepts
        // any image BitmapFactory decodes; one with no frame delays gets loop duration 0.
        super(res, BitmapFactory.decodeByteArray(data, 0, data.length));
        loopDuration = totalDelay(data);
        handler.postDelayed(this::onLoopEnd, loopDuration);
    }

    /** Sum of the frame delays (graphic control extensions, in 1/100 s), in ms. */
    static long totalDelay(byte[] d) {
        long total = 0;
        for (int i = 0; i + 5 < d.length; i++) {
            if ((d[i] & 0xff) == 0x21 && (d[i + 1] & 0xff) == 0xf9 && d[i + 2] == 4) {
                total += ((d[i + 4] & 0xff) | (d[i + 5] & 0xff) << 8) * 10L;
            }
        }
        return total;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void onLoopEnd() {
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationCompleted(loopNumber);
        }
        loopNumber++;
        if (loopCount == 0 || loopNumber < loopCount) {
            handler.postDelayed(this::onLoopEnd, loopDuration);
        }
    }

    /** 0 loops for ever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public long getDuration() {
        return loopDuration;
    }
}
