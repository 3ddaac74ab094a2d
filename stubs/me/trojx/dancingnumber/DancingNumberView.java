// Stand-in for DancingNumberView (me.trojx.dancingnumber), which no registry here serves: a
// TextView whose dance() counts each number in its text up from 0; only the members this app
// calls.
package me.trojx.dancingnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DancingNumberView extends TextView {

    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private int duration = 1000;

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void dance() {
        final String text = getText().toString();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            Matcher m = NUMBER.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, String.valueOf((long) (Long.parseLong(m.group()) * f)));
            }
            m.appendTail(sb);
            setText(sb.toString());
        });
        animator.start();
    }
}
