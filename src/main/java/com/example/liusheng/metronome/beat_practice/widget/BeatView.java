/*
 * Draws one beat card. The ImageView draws its image first, then onDraw covers it with a rounded
 * background, yellow when lit and white otherwise. It then redraws the icon tinted black in the
 * middle half and, when tips are on and a beat is set, adds a row of four boxes with dots from the
 * beat's rhythm pattern. setNote, setLight and setNoteTipsEnable each store their value and
 * invalidate to redraw.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import app.util.AppUtils;
import beat.BeatPattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BeatView extends AppCompatImageView {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean noteTipsEnabled = true;
    private BeatPattern.Beat note;
    private boolean light = false;

    public BeatView(Context context) {
        this(context, null);
    }

    public BeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5f);
        borderPaint.setColor(Color.BLACK);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
    }


    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas, int color) {
        bgPaint.setColor(color);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 60, 60, bgPaint);
    }

    /**
     * 绘制音符图标
     */
    private void drawIcon(Canvas canvas) {
        // Draws a new instance from the drawable's ConstantState with its own bounds rather than
        // the ImageView's drawable, and draws nothing when there is no constant state. For a
        // 200x200 view the bounds are 50,50 to 150,150.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int left = (int) (w / 4f);
        int top = (int) (h / 4f);
        int right = (int) (left + w / 2f);
        int bottom = (int) (top + h / 2f);

        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            Drawable cloned = state.newDrawable();
            if (cloned != null) {
                cloned.setBounds(left, top, right, bottom);
                cloned.setTint(Color.BLACK);
                cloned.setAlpha(255);
                cloned.draw(canvas);
            }
        }
    }

    /**
     * 绘制拍子点
     */
    private void drawBeatDots(Canvas canvas) {
        if (!noteTipsEnabled || note == null) {
            return;
        }
        canvas.save();
        // 向右平移 40px
        canvas.translate(40, 0);
        int w = getWidth();
        int h = getHeight();
        // 四个等分，左右共留出 80px
        int padding = 40;
        // Worked example with width 400 and height 200: cellWidth is 80, boxes run from x 0 to 320
        // before the 40px shift, and from y 100 to 160, so each box is 60px tall like block.
        int cellWidth = (w - padding * 2) / 4;
        int top = h - 100;
        int block = 60;

        // 绘制四个框
        for (int i = 0; i < 4; i++) {
            int left = i * cellWidth;
            int right = left + cellWidth;
            canvas.drawRect(left, top, right, h - 40, borderPaint);
        }

        // 根据拍子模式绘制圆点，每个点间隔半个框宽
        int[] pattern = note.rhythm.pattern;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] == 1) {
                // Dots step by half a cell: index 0 sits at 40 and index 1 at 80, so index 7 lands
                // on 320, the right edge of the fourth box. Each dot has radius 15 and is centred
                // vertically in the box row.
                float cx = (i + 1) * cellWidth / 2f;
                float cy = top + block / 2f;
                float r = block / 4f;
                canvas.drawCircle(cx, cy, r, dotPaint);
            }
        }
        canvas.restore();
    }

    public BeatPattern.Beat getBeat() {
        return note;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        if (light) {
            // The background is painted after super.onDraw, so it hides the image drawn there;
            // drawIcon then puts the icon back on top.
            drawBackground(canvas, Color.YELLOW);

        } else {
            drawBackground(canvas, Color.WHITE);
        }

        // 绘制音符图标
        drawIcon(canvas);

        // 绘制拍子点
        drawBeatDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the view fills the space its parent offers
        // and ignores the drawable's own size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setLight(boolean b) {
        light = b;
        invalidate();
    }

    public void setNote(BeatPattern.Beat n) {
        note = n;
        // n must be non-null, since its rhythm's icon resource is read at once and resolved
        // through AppUtils.
        setImageResource(AppUtils.resolveDrawableRes(getContext(), n.rhythm.iconRes));
        invalidate();
    }

    public void setNoteTipsEnable(boolean e) {
        noteTipsEnabled = e;
        invalidate();
    }
}
