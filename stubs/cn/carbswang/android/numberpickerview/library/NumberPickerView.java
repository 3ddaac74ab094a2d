// Stand-in for NumberPickerView (cn.carbswang), which no registry here serves: a TextView that
// shows the picked entry and steps it by a vertical drag; only the members this app calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class NumberPickerView extends TextView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private float downY;
    private OnScrollListener onScrollListener;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        show();
    }

    public void setDisplayedValues(String[] values, boolean needRefresh) {
        setDisplayedValues(values);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int min) {
        minValue = min;
        setValue(Math.max(value, min));
    }

    public void setMaxValue(int max) {
        maxValue = max;
        setValue(Math.min(value, max));
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int v) {
        value = v;
        show();
    }

    public int getValue() {
        return value;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    /** The entry for value v is displayedValues[v - minValue]. */
    private void show() {
        int i = value - minValue;
        if (displayedValues != null && i >= 0 && i < displayedValues.length) {
            setText(displayedValues[i]);
        } else {
            setText(String.valueOf(value));
        }
    }

    /** A drag up by one line height picks the next entry, a drag down the previous one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = (int) ((downY - event.getY()) / Math.max(1, getLineHeight()));
                int old = value;
                int picked = Math.max(minValue, Math.min(maxValue, value + steps));
                if (picked != old) {
                    setValue(picked);
                    if (onValueChangeListener != null) {
                        onValueChangeListener.onValueChange(this, old, picked);
                    }
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
