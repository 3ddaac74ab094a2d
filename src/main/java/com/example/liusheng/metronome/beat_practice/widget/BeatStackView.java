/*
 * Displays one card per beat in a StackView. setData wraps the beat list in an adapter whose views
 * are BeatView instances, and dispatchDraw paints the current page index in the top-right corner.
 * A vertical-move check in onTouchEvent turns short presses into clicks, while swipes stay with
 * the StackView. getCurrentBeat and setLight reach the BeatView inside the currently displayed
 * frame.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.StackView;

import java.util.List;

import beat.BeatPattern;

public class BeatStackView extends StackView {
    private static final int COLOR_GREY = Color.parseColor("#626262");
    private static final int COLOR_AMBER = Color.parseColor("#FFB420");
    private static final int COLOR_RED = Color.parseColor("#FF2222");
    private final Paint textPaint = new Paint(1);
    private final Paint bgPaint = new Paint(1);
    int touchSlop = 0;
    float touchDownY = 0f;
    float touchY = 0f;

    public BeatStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化触摸参数
        ViewConfiguration configuration = ViewConfiguration.get(context);

        // Slop is the platform's scaled distance below which a move counts as a tap; onTouchEvent
        // compares vertical travel against it.
        touchSlop = configuration
                .getScaledTouchSlop();

        // 初始化画笔
        textPaint
                .setColor(Color.GRAY);

        textPaint
                .setTextSize(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources()
                                .getDisplayMetrics()));

        textPaint
                .setTextAlign(Paint.Align.CENTER);

        bgPaint
                .setStyle(Paint.Style.FILL);

        bgPaint
                .setColor(Color.TRANSPARENT);

        if (isInEditMode()) {
            // 设置默认数据
            setData(BeatPattern.NOTE_4.beats);
        }
    }

    /**
     * Draws the zero-based displayed index, so the first card shows 0. x sits three widths of the
     * digit 1 from the right edge, and y is 1.5 times the font's bottom-to-top span.
     */
    private void drawPageNumber(Canvas canvas) {
        String str = String.valueOf(getDisplayedChild());
        float x = textPaint
                .measureText("1");

        float y = Math.abs(textPaint
                .getFontMetricsInt().bottom - textPaint
                .getFontMetrics().top) * 1.5f;

        canvas.drawText(str, getWidth() - x * 3, y, textPaint
        );
    }


    /**
     * Expects the displayed child to be a container whose first child is the adapter's BeatView;
     * returns null when nothing is displayed.
     */
    public BeatView getCurrentBeatView() {
        ViewGroup layout = (ViewGroup) getCurrentView();
        if (layout != null) {
            return (BeatView) layout.getChildAt(0);
        }
        return null;
    }

    public void showPage(int beatIndex) {
        setDisplayedChild(beatIndex);
    }

    public void tapCurrentBeat() {
        BeatView view = getCurrentBeatView();
        if (view != null) {
            view.getBeat();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The page number is drawn after the children so it sits on top of the cards.
        super.dispatchDraw(canvas);
        drawPageNumber(canvas);
    }

    public BeatPattern.Beat getCurrentBeat() {
        if (getCurrentBeatView() != null) {
            return getCurrentBeatView()
                    .getBeat();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int t = evt.getAction();
        if (t == MotionEvent.ACTION_DOWN) {
            touchDownY = evt.getY();

        } else if (t == MotionEvent.ACTION_UP) {
            touchY = evt.getY();
            float f = Math.abs(touchY - touchDownY);
            // Only vertical travel is measured. With a slop of 24px, a release 10px from the press
            // counts as a tap, while 30px does not and is left to the StackView's own handling;
            // super is called in both cases.
            if (f <= touchSlop) {
                performClick();
                tapCurrentBeat();
            }
        }
        return super.onTouchEvent(evt);
    }


    public void setData(List<BeatPattern.Beat> list) {

        BaseAdapter adapter = new BeatAdapter(list);
        setAdapter(adapter);
    }

    /**
     * Precondition: a page must be displayed, because the result of getCurrentBeatView is used
     * here without a null check.
     */
    public void setLight(boolean green) {
        getCurrentBeatView()
                .setLight(green);

    }

    private static class BeatAdapter
            extends BaseAdapter {
        List items;

        public BeatAdapter(List list) {
            items = list;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * Returns the position rather than the beat; getView reads items directly, so nothing here
         * depends on getItem.
         */
        @Override
        public Object getItem(int p) {
            return p;
        }

        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(int p, View v, ViewGroup parent) {
            BeatView beatView;
            if (v == null) {
                beatView = new BeatView(parent.getContext());
            } else {
                beatView = (BeatView) v;
            }

            // -1 is MATCH_PARENT on both sides, so each card fills its frame. The raw list must
            // hold BeatPattern.Beat objects, or the cast below throws ClassCastException.
            beatView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

            beatView.setNote((BeatPattern.Beat) items.get(p));

            return beatView;
        }
    }
}
