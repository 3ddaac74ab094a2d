package viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

/**
 * The DIY skin screen's data: the background picture, and its preview with blur and alpha.
 */
public class SkinViewModel extends ViewModel {

    /** The picture to use as background: the given path while the file exists, else null. */
    public LiveData<String> loadBackground(String url) {
        MutableLiveData<String> data = new MutableLiveData<>();
        // isFile is false for a directory or a missing path.
        data.setValue(url != null && new File(url).isFile() ? url : null);
        return data;
    }

    /** The background rendered with a blur radius (px) and an alpha in percent; null without a picture. */
    public LiveData<Bitmap> loadPreview(String url, int blur, int alpha) {
        MutableLiveData<Bitmap> data = new MutableLiveData<>();
        // setValue must run on the main thread, so the decode and the blur run there too.
        data.setValue(render(url, blur, alpha));
        return data;
    }

    public static Bitmap render(String path, int blur, int alpha) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height (a sixteenth of the pixels), so the blur
        // radius is measured in those smaller pixels.
        options.inSampleSize = 4;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        Bitmap blurred = blur > 0 ? boxBlur(source, blur) : source;
        Bitmap out = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Clamped to 0..100, then scaled: 50 gives 127.
        paint.setAlpha(Math.max(0, Math.min(100, alpha)) * 255 / 100);
        // out starts fully transparent, so the result is the picture at that opacity.
        new Canvas(out).drawBitmap(blurred, 0, 0, paint);
        return out;
    }

    /** Two passes (rows, then columns) of a box blur of the given radius. */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row pass: n = w, step 1, next w, so pixel (x, y) sits at y * w + x.
        pixels = blurPass(pixels, w, h, radius, 1, w);
        // Column pass: n = h, step w, next 1, with the same index rule.
        pixels = blurPass(pixels, h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with its neighbours along lines of length n; step walks a line, next starts the following one. */
    private static int[] blurPass(int[] in, int n, int lines, int radius, int step, int next) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * next;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is cut at the edges, so edge pixels average fewer neighbours.
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned; the other channels are masked.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }
}
