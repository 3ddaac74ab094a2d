/*
 * Renders pages into an off-screen bitmap and copies it onto a SurfaceView, scrolling by
 * offsetting that bitmap against a touch position. redraw locks the surface, builds the bitmap if
 * missing, and re-renders through drawPage only when the touch point has left the area the bitmap
 * covers. It then draws the bitmap shifted by the touch offset. The surfaceReady flag, set and
 * cleared by the surface callbacks, gates every redraw.
 */
package yin.source.com.midimusicbook.midi.musicBook;

import colorpicker.KeySignature;
import colorpicker.MusicPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.u_2;

import java.util.ArrayList;
import java.util.Iterator;

public class MusicBook extends SurfaceView implements SurfaceHolder.Callback {
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Zoom factor: drawPage divides the visible rectangle by it and scales the bitmap canvas by
     * it.
     */
    private float scale;
    private ArrayList pages;
    private int layoutMode;
    private int spacingX;
    private int spacingY;
    private int viewWidth;
    private int viewHeight;
    /**
     * touchX/touchY are the requested scroll position, and originX/originY are the top-left of the
     * area last rendered into the bitmap.
     */
    private int touchX;
    private int touchY;
    private int originX;
    private int originY;
    private Paint paint;
    private boolean surfaceReady;
    private int shade1;
    private int shade2;

    public KeySignature getMainKey() {
        return null;
    }

    public int getShade1() {
        return this.shade1;
    }

    public int getShade2() {
        return this.shade2;
    }

    public int getShowNoteLetters() {
        return 0;
    }

    /**
     * Spacing is zeroed and then padded by 2 and 32. With a non-null but empty list it ends at
     * spacingX 2 and spacingY 32.
     */
    private void resetLayout() {
        this.spacingX = 0;
        this.spacingY = 0;
        if (this.pages == null) {
            return;
        }
        Iterator it = this.pages.iterator();
        if (it.hasNext()) {
            u_2.a(it.next());
            throw null;
        }
        this.spacingX += 2;
        this.spacingY += 32;
    }

    private void drawPage(int x, int y) {
        if (this.pages == null || this.pages.size() == 0) {
            return;
        }
        this.originX = x;
        this.originY = y;
        // The canvas is shifted by the origin so that content at (x, y) lands at the bitmap's
        // top-left.
        this.canvas.translate((float) (-x), (float) (-y));
        Rect r = new Rect(this.originX, this.originY, this.bitmap.getWidth() + this.originX, this.originY + this.bitmap.getHeight());
        // The rectangle is converted to unscaled units. With scale 2, origin (100,40) and a
        // 300x200 bitmap it becomes (50,20,200,120), which after the scale below covers the bitmap
        // exactly.
        r.left = (int) (((float) r.left) / this.scale);
        r.top = (int) (((float) r.top) / this.scale);
        r.right = (int) (((float) r.right) / this.scale);
        r.bottom = (int) (((float) r.bottom) / this.scale);
        this.canvas.scale(this.scale, this.scale);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.canvas.drawRect((float) r.left, (float) r.top, (float) r.right, (float) r.bottom, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.BLACK);

        for (Iterator it = this.pages.iterator(); it.hasNext(); ) {
            u_2.a(it.next());
            throw null;
        }
        // The scale is undone before the translation, the reverse of the order applied, so the
        // canvas returns to identity for the next call.
        this.canvas.scale(1.0f / this.scale, 1.0f / this.scale);
        this.canvas.translate((float) this.originX, (float) this.originY);
    }

    // Whether the touch point still lies within the region already drawn into the bitmap
    private boolean isTouchInsideBitmap() {
        // Only a third of each bitmap dimension counts. With a 900x600 bitmap at origin (0,0),
        // touch (300,200) is inside, while (301,0) forces a re-render.
        return this.touchY >= this.originY && this.touchX >= this.originX && this.touchY <= this.originY + (this.bitmap.getHeight() / 3) && this.touchX <= this.originX + (this.bitmap.getWidth() / 3);
    }

    public int getTotalPages() {
        // With an empty list, both paths return 1.
        if (this.layoutMode == 2 && this.pages.size() % 2 == 0) {
            if (this.pages.size() > 0) {
                u_2.a(this.pages.get(0));
                throw null;
            }
            return 1;
        }

        for (Iterator it = this.pages.iterator(); it.hasNext(); ) {
            u_2.a(it.next());
            throw null;
        }
        return 1;
    }

    public void redraw() {
        // Without a ready surface or without pages, this silently does nothing.
        if (this.surfaceReady && this.pages != null && this.pages.size() != 0) {
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not valid; unlockCanvasAndPost is
            // only called after a successful lock.
            if (canvas != null) {
                if (this.bitmap == null) {
                    rebuildBitmap(this.viewWidth, this.viewHeight);
                }
                if (!isTouchInsideBitmap()) {
                    drawPage(this.touchX, this.touchY);
                }
                // The bitmap is drawn at minus the offset of the touch from the origin. For
                // example, origin (0,0) and touch (120,50) put it at (-120,-50). The next
                // translate restores the canvas.
                canvas.translate((float) (-(this.touchX - this.originX)), (float) (-(this.touchY - this.originY)));
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
                canvas.translate((float) (this.touchX - this.originX), (float) (this.touchY - this.originY));
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // No drawing happens here; the first frame comes from surfaceChanged calling redraw.
        this.surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("Tag", "onSizeChanged:" + w + "," + h);
        // The size is kept for redraw, which builds the bitmap from it when none exists.
        this.viewWidth = w;
        this.viewHeight = h;
        if (this.canvas == null) {
            resetLayout();
            throw null;
        }
        redraw();
    }

    void rebuildBitmap(int w, int h) {
        // Non-positive sizes are ignored and leave any existing bitmap in place.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (this.bitmap != null) {
            // The canvas reference is dropped before recycling so that nothing keeps drawing into
            // the released bitmap.
            this.canvas = null;
            this.bitmap.recycle();
            this.bitmap = null;
        }

        throw null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unconsumed, and touchX/touchY are not updated here.
        return false;
    }

    public void setPlayer(MusicPlayer player) {
        throw null;
    }

    protected MusicBook() {
        super(null);
    }

    @Override
    public String toString() {
        // Returns a fixed label, whatever the pages contain.
        return "SheetMusic staffs=";
    }
}
