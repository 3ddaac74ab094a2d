/*
 * Holds a time signature as "left/right" text in countText and parses either side back out on
 * demand.
 */
package com.example.liusheng.metronome.View;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChangeBeatView extends RelativeLayout {
    public interface Callback {

    }

    protected ChangeBeatView() {
        super(null);
    }

    public TextView countText;

    public void setCallBack(Callback callback) {

    }

    public String getLeftAndRightCount() {
        String leftAndRightCount = countText.getText().toString();
        return leftAndRightCount;
    }

    /**
     * Splits on "/" and parses the first part, so "3/8" gives 3. Non-numeric text throws
     * NumberFormatException.
     */
    public int getleftCount() {
        String str = countText.getText().toString();
        String[] arry = str.split("/");
        int count = Integer.parseInt(arry[0]);
        return count;
    }

    /**
     * Parses the part after "/", so "3/8" gives 8. Text without "/" throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getrightCount() {
        String str = countText.getText().toString();
        String[] arry = str.split("/");
        int count = Integer.parseInt(arry[1]);
        return count;
    }

    public void setLeftAndRight(String text) {
        countText.setText(text);
    }
}
