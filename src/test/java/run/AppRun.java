/*
 * Reads steps from the run.steps property and splits them on '|'. It looks up each kind in STEPS
 * by the text before the step's first colon, passes it the rest, then settles the app and reports
 * after each step. The activity stack is kept by hand as ActivityControllers: start covers the top
 * and builds the next, and settle moves the main looper a frame at a time, starting requested
 * activities and removing finished ones with results handed down. A SecurityManager turns
 * System.exit into AppExit; that, or an empty stack, sets ended and stops the steps. View lookups
 * and back go to the open dialog if one shows, else to the foreground activity, and audio gathered
 * by onAudio is written out as 16-bit WAV at the end.
 */
package run;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.pitch.ToneSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (see ./run and the README): starts the app the way Android does
 * (the manifest's Application, then the launcher activity, then each activity the app starts),
 * hands each step to the foreground window, and after each step prints the foreground activity,
 * the open dialog and the visible texts and saves a PNG under target/run/. The sound written to
 * AudioTrack goes to target/run/sound.wav. Runs only when -Drun.steps is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /** A step kind: gets the text after "kind:" and acts on the app. */
    public interface Step {
        /**
         * arg is the text after the step's first colon, or "" when there is none; any exception
         * other than AppExit ends the whole run.
         */
        void run(AppRun app, String arg) throws Exception;
    }

    /** Step kinds by name; add a kind with one entry here. */
    public static final Map<String, Step> STEPS = new HashMap<>();

    static {
        STEPS.put("click", (app, id) -> app.find(id).performClick());
        // "text:id=value" splits at the first '=', so the value may itself contain '='; a step
        // with no '=' makes substring(0, -1) throw.
        STEPS.put("text", (app, arg) -> ((TextView) app.find(arg.substring(0, arg.indexOf('='))))
                .setText(arg.substring(arg.indexOf('=') + 1)));
        STEPS.put("link", (app, text) -> app.clickLink(text));
        STEPS.put("back", (app, arg) -> app.back());
        // Goes through idle, so the app's own threads run in real time too.
        STEPS.put("wait", (app, ms) -> app.idle(Long.parseLong(ms)));
        STEPS.put("mic", (app, hz) -> app.mic(Double.parseDouble(hz)));
        // Rows are counted from 1 in a step and from 0 in item: "item:list=3" taps row index 2.
        STEPS.put("item", (app, arg) -> app.item(app.find(arg.substring(0, arg.indexOf('='))),
                Integer.parseInt(arg.substring(arg.indexOf('=') + 1)) - 1));
        // Works only on a NumberPickerView; any other view fails the cast.
        STEPS.put("pick", (app, arg) -> app.pick((NumberPickerView) app.find(arg.substring(0, arg.indexOf('='))),
                arg.substring(arg.indexOf('=') + 1)));
        STEPS.put("photo", (app, name) -> app.photo(name));
    }

    /**
     * Bottom to top; the last entry is the foreground activity, and an empty list means the app
     * has no activity left.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The stacked activities started for a result: their result goes to the one below when they finish. */
    private final List<Activity> owingResult = new ArrayList<>();
    /**
     * Raw PCM from every AudioTrack write, in arrival order; onAudio and writeWav share it under
     * this object's lock.
     */
    private final ByteArrayOutputStream sound = new ByteArrayOutputStream();
    /**
     * Defaults the WAV header uses when no audio arrived; each write replaces them with its own
     * format.
     */
    private int sampleRate = 44100;
    private int channels = 1;
    private PrintStream out;
    /**
     * Set by AppExit or by settle on an empty stack; once true, the step loop stops at the next
     * step.
     */
    private boolean ended;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("run.steps");
        // Without the property the test is skipped, not failed.
        Assume.assumeTrue(steps != null);
        File dir = new File("target/run");
        dir.mkdirs();
        // Empties the output folder so the PNGs and texts come from this run only.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // Autoflush, so lines already printed reach run.txt even if a later step throws.
        out = new PrintStream(new FileOutputStream(new File(dir, "run.txt")), true, "UTF-8");
        ShadowAudioTrack.addAudioDataListener(this::onAudio);
        // frames come as the clock passes them, so animations keep to the clock as the taps do
        ShadowChoreographer.setPaused(true);
        // checkExit turns System.exit into AppExit, which unwinds to the step loop instead of
        // stopping the JVM; checkPermission is left empty so this manager refuses nothing else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new AppExit();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch, false);
            report(0, "start");
            int n = 1;
            // Steps are split on '|' with surrounding spaces dropped, e.g. "click:play | wait:500"
            // gives "click:play" and "wait:500"; an empty property gives no steps, so only the
            // start is reported.
            for (String step : steps.trim().isEmpty() ? new String[0] : steps.trim().split("\\s*\\|\\s*")) {
                if (ended) {
                    break;
                }
                int colon = step.indexOf(':');
                // The kind is the text before the first colon, or the whole step, so "back" needs
                // no colon.
                Step kind = STEPS.get(colon < 0 ? step : step.substring(0, colon));
                if (kind == null) {
                    throw new IllegalArgumentException("unknown step " + step + "; kinds: " + STEPS.keySet());
                }
                try {
                    kind.run(this, colon < 0 ? "" : step.substring(colon + 1));
                } catch (AppExit e) {
                    ended = true;
                }
                settle();
                report(n++, step);
            }
        } finally {
            // Runs even when a step throws, so the security manager is removed and the sound and
            // log are still written.
            System.setSecurityManager(null);
            writeWav(new File(dir, "sound.wav"));
            out.close();
        }
    }

    /** Thrown instead of the JVM exiting when the app calls System.exit. */
    static class AppExit extends SecurityException {
    }

    // ---- activities

    private void start(Intent intent, boolean forResult) throws ClassNotFoundException {
        // Needs an intent with an explicit component; settle passes only those.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped as under a new screen; settle restarts
            // and resumes it once the new one finishes.
            top().pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (forResult) {
            // activity() now returns the activity just built, which is the one that owes a result.
            owingResult.add(activity());
        }
        // Settling here handles an activity that at once starts another or finishes before start
        // returns; settle and start can call each other.
        settle();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The foreground activity, or null once the app has no activity left. */
    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * Runs the main looper a frame on, starts the activities the app asked for and drops finished
     * ones.
     */
    private void settle() throws ClassNotFoundException {
        // At most 20 rounds of one frame each: a round that starts or drops an activity goes on, a
        // quiet round stops, and anything beyond 20 rounds waits for the next settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            // Taking the intent consumes it, so each request starts one activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // every start is also in the for-result list, which tells a startActivityForResult
                boolean forResult = !stack.isEmpty() && shadowOf(activity()).getNextStartedActivityForResult().requestCode >= 0;
                // An intent without a component, such as an implicit one, is logged and not
                // started.
                if (next.getComponent() == null) {
                    out.println("  (started " + next + ": no activity here)");
                } else {
                    start(next, forResult);
                }
                continue;
            }
            // The order follows Android's: the finished activity is torn down, the one below gets
            // onRestart and onStart, then its result, then onResume.
            if (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    top().restart();
                    // remove returns true only for an activity started for a result; the result
                    // goes down with the child's own intent as the request.
                    if (owingResult.remove(done.get())) {
                        ShadowActivity child = shadowOf(done.get());
                        shadowOf(top().get()).receiveResult(done.get().getIntent(), child.getResultCode(), child.getResultIntent());
                    }
                    top().resume();
                }
                continue;
            }
            break;
        }
        if (stack.isEmpty()) {
            ended = true;
        }
    }

    /** Lets the main looper and the app's own threads run for ms milliseconds. */
    public void idle(long ms) throws Exception {
        // Steps of 10 ms: a real sleep lets the app's threads run while the looper clock moves by
        // the same amount; ms is rounded up to a multiple of 10, so 25 gives three steps (30 ms)
        // and 0 gives none.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * A steady tone of hz on the microphone (through the AudioRecord shadow) for a second; a
     * pending request for the microphone is allowed first, as the person would.
     */
    private void mic(double hz) throws Exception {
        // The tone is fed first; then, if the foreground activity asked for permissions and
        // RECORD_AUDIO is not yet granted, all the asked permissions are granted.
        ToneSource.feed(hz);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity()).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        if (asked != null && app.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, which equals PERMISSION_GRANTED for every entry.
            activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        idle(1000);
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so steps fall back to the activity.
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The view of that id name in the open dialog, else in the foreground activity; "name#n" is the
     * n-th shown view with that id (rows repeat their ids).
     */
    public View find(String name) {
        Activity a = activity();
        int hash = name.indexOf('#');
        String idName = hash < 0 ? name : name.substring(0, hash);
        // getIdentifier returns 0 for an unknown name, so the framework's "android" package is
        // tried next, which lets steps name ids such as button1 of a system dialog.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(idName, "id", "android");
        }
        View v = null;
        if (hash >= 0) {
            int n = Integer.parseInt(name.substring(hash + 1));
            List<View> shown = new ArrayList<>();
            // views lists parents before children in child order, and that order fixes which view
            // is "#1", "#2" and so on; only views in the open dialog, else in the activity, are
            // counted.
            for (View each : views(root(), View.class)) {
                if (each.getId() == id && each.isShown()) {
                    shown.add(each);
                }
            }
            // n outside 1 to size leaves v null and ends in the "no view" error.
            v = n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
        } else {
            // Without "#", the open dialog is searched before the activity.
            v = dialog() != null ? dialog().findViewById(id) : null;
            if (v == null) {
                v = a.findViewById(id);
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return v;
    }

    /** Taps row i (from 0) of a list: an AdapterView's item click, or a RecyclerView row's own click. */
    private void item(View list, int i) {
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            // The child index is the position minus the first visible one; an off-screen row gives
            // null, and the adapter then builds a detached row just for the click.
            View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
            rows.performItemClick(row != null ? row : rows.getAdapter().getView(i, null, rows), i, rows.getItemIdAtPosition(i));
            return;
        }
        // Any other view type fails this cast.
        RecyclerView rows = (RecyclerView) list;
        rows.scrollToPosition(i);
        // Measuring and laying out at its current size binds the row scrolled to, so the holder
        // lookup can find it.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
        if (holder == null) {
            throw new IllegalArgumentException("no row " + (i + 1) + " in that list");
        }
        holder.itemView.performClick();
    }

    /**
     * Drags the picker to the entry shown as value (else to the number value), as a finger would,
     * so its scroll and value-change listeners run.
     */
    private void pick(NumberPickerView picker, String value) {
        int target = -1;
        String[] shown = picker.getDisplayedValues();
        for (int i = 0; shown != null && i < shown.length; i++) {
            if (shown[i].equals(value)) {
                // A later equal entry overwrites an earlier one, so the last match wins; with no
                // displayed values or no match, the value is read as a number.
                target = picker.getMinValue() + i;
            }
        }
        if (target < 0) {
            target = Integer.parseInt(value);
        }
        float y = 10000;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The lift is one line height away per step of value: from 3 to 5 with lines of 40 it is
        // at 9920, 80 pixels from the press at 10000.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5,
                y - (target - picker.getValue()) * picker.getLineHeight(), 0));
    }

    /** A small plain image of that name in the device's pictures folder, where the gallery lists images. */
    private void photo(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3f7fbf);
        // A name without a dot gets ".png"; the file is written as PNG whatever extension the name
        // has.
        try (FileOutputStream f = new FileOutputStream(new File(dir, name.contains(".") ? name : name + ".png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    private void clickLink(String text) {
        for (TextView tv : textViews(root())) {
            if (tv.getText() instanceof Spanned) {
                Spanned s = (Spanned) tv.getText();
                // Only a span whose covered text equals the step text exactly is clicked, the
                // first one found; onClick is called directly, with no touch.
                for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                    if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
                        span.onClick(tv);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no link " + text + " on screen");
    }

    private void back() {
        Dialog d = dialog();
        // The dialog is read once, so down and up go to the same window.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(key);
            } else {
                activity().dispatchKeyEvent(key);
            }
        }
    }

    // ---- what is on screen

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    /**
     * Pre-order walk: the view itself, then each child's subtree in index order.
     */
    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (type.isInstance(v)) {
            list.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return list;
    }

    private static List<TextView> textViews(View v) {
        return views(v, TextView.class);
    }

    private static void layout(View v, int width, int height, boolean wrap) {
        // wrap uses AT_MOST, so a dialog takes its content size up to the screen; otherwise the
        // view fills the screen exactly. Either way it is placed at 0,0.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private void report(int n, String step) throws IOException {
        out.println("[" + n + "] " + step);
        Activity a = activity();
        // With no activity left there is nothing to lay out or draw, and this step gets no PNG.
        if (a == null) {
            out.println("  the app has ended");
            return;
        }
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        View decor = a.getWindow().getDecorView();
        // The decor is laid out at the display size so visible rects and drawing have real sizes.
        layout(decor, w, h, false);
        out.println("  activity: " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(decor, w, h, texts);
        Dialog d = dialog();
        View dialogView = null;
        if (d != null) {
            dialogView = d.getWindow().getDecorView();
            layout(dialogView, w, h, true);
            out.println("  dialog: " + d.getClass().getName());
            // Dialog texts follow the activity's in the same list.
            collect(dialogView, w, h, texts);
        }
        out.println("  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // view animations are drawn where the clock has them (the window's own frames leave this time 0)
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        decor.draw(canvas);
        if (dialogView != null) {
            // A half-transparent black layer dims the activity, then the dialog is drawn centred:
            // 900 wide on a 1080 screen starts at 90.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((w - dialogView.getWidth()) / 2f, (h - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // Two-digit names in step order; the start is step-00.png.
        File png = new File("target/run", String.format("step-%02d.png", n));
        try (FileOutputStream f = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("  png: " + png.getPath());
    }

    private static void collect(View root, int w, int h, List<String> texts) {
        Rect screen = new Rect(0, 0, w, h);
        for (TextView tv : textViews(root)) {
            Rect r = new Rect();
            // A text counts only if it is shown, not empty and at least partly on screen, so text
            // scrolled away is left out.
            if (tv.isShown() && tv.length() > 0 && tv.getGlobalVisibleRect(r) && Rect.intersects(r, screen)) {
                texts.add(tv.getText().toString());
            }
        }
        for (WebView web : views(root, WebView.class)) {
            if (web.isShown()) {
                // A WebView's page content is not read; its URL is listed instead.
                texts.add("web page " + web.getUrl());
            }
        }
    }

    // ---- sound

    private synchronized void onAudio(android.media.AudioTrack track, byte[] data, AudioFormat format) {
        // The header uses the last write's format, so a track that changes format mid-run is
        // written with the latest one.
        sampleRate = format.getSampleRate();
        channels = format.getChannelCount();
        // AudioTrack plays whole frames only: the half frame at the end of an odd write is dropped.
        sound.write(data, 0, data.length - data.length % (2 * channels));
    }

    private synchronized void writeWav(File file) throws IOException {
        byte[] pcm = sound.toByteArray();
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte PCM header: RIFF size is 36 plus the data, format 1 is PCM, byte rate is
        // rate × channels × 2, block align is channels × 2, 16 bits per sample, then the data
        // size.
        head.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(head.array());
            f.write(pcm);
        }
        // Length in ms is frames × 1000 / rate in long arithmetic: 88200 bytes of mono at 44100
        // are 44100 frames, so 1000 ms.
        out.println("sound: " + file.getPath() + " (" + pcm.length / (2 * channels) * 1000L / sampleRate + " ms)");
    }
}
