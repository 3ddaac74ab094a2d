/*
 * Row of small colored dots marking taps inside one beat cell. addLeftDot and addRightDot append
 * 10 dp dots, red for index 0 and yellow for 1, and onLayout places them. The leftPointShown flag
 * is shared between the add methods and onLayout: it decides whether dots run left to right or a
 * lone dot is pinned to the right edge. clearDots resets the flag to the left-aligned state. Every
 * add calls requestLayout so the new placement takes effect.
 */
package com.example.liusheng.metronome.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.AppResources;

import app.util.DensityUtil;

//自定义一个ViewGroup
public class BeatPromptItem extends ViewGroup {
    /**
     * Context used by createDot to build each dot view.
     */
    Context context;

    /**
     * Builds a plain View with the red or yellow dot drawable as background; any other index
     * leaves it without a background. The initial WRAP_CONTENT params are replaced by a fixed
     * 10×10 dp size before returning.
     */
    private View createDot(int index) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        if (index == 0) {
            Drawable drawable = getResources().getDrawable(AppResources.drawable.beat_prompt_red);
            view.setBackground(drawable);
        } else if (index == 1) {
            Drawable drawable = getResources().getDrawable(AppResources.drawable.beat_prompt_yellow);
            view.setBackground(drawable);
        }
        ViewGroup.LayoutParams pointLayoutParams = view.getLayoutParams();
        pointLayoutParams.height = DensityUtil.dpToPx(10.0F);
        pointLayoutParams.width = DensityUtil.dpToPx(10.0F);
        view.setLayoutParams(pointLayoutParams);
        return view;
    }

    // 为false时点靠右显示
    boolean leftPointShown = true;

    public BeatPromptItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    //   index 0:red 1:yellow
    //绑定数据
    public void addLeftDot(int index) {
        leftPointShown = true;
        addView(createDot(index));
        requestLayout();
    }

    /**
     * A right dot added to an empty row clears leftPointShown, so onLayout pins it to the right
     * edge. Once the row already holds a dot, the flag goes back to true and the new dot joins the
     * left-to-right run.
     */
    public void addRightDot(int index) {
        if (getChildCount() == 0) {
            leftPointShown = false;
        } else if (!leftPointShown) {
            Log.i("LOG", "========addRightPointView");
        }
        if (getChildCount() > 0) {
            leftPointShown = true;
        }
        addView(createDot(index));
        requestLayout();
    }

    public void clearDots() {
        removeAllViews();
        leftPointShown = true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    //进行安排子View的绘制
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit in one top-aligned row. With four or more children each becomes a square a
        // quarter of the row's width: a width of 200 gives 50×50 dots at x = 0, 50, 100 and 150.
        // With fewer children their measured sizes are used.
        int viewGroupWidth = getWidth();
        int childViewLeft = 0;
        int childViewCount = getChildCount();

        for (int i = 0; i < childViewCount; i++) {
            View childView = getChildAt(i);

            //获取子View的宽高
            int chileViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            if (childViewCount >= 4) {
                childViewHeight = chileViewWidth = viewGroupWidth / 4;
            }
            int childViewRight1 = childViewLeft + chileViewWidth;
            //定义左边点的位置，左边的点则是靠左显示，右边的点靠右显示
            if(childViewCount == 2 && i == 1) {
                // With exactly two dots, the second is pinned to the right edge and layout stops
                // there.
                childView.layout(viewGroupWidth - chileViewWidth, 0, viewGroupWidth, childViewHeight);
                return;
            }
            if (leftPointShown) {
                childView.layout(childViewLeft, 0, childViewRight1, childViewHeight);
            } else {
                // When leftPointShown is false, only the first child is laid out, against the
                // right edge, and the loop ends.
                childView.layout(viewGroupWidth - chileViewWidth, 0, viewGroupWidth, childViewHeight);
                return;
            }

            childViewLeft = childViewRight1;
        }
    }

    @Override
    //布局确定时，需要先调用measureChild方法进行测量，传入需要宽高，父View的布局
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //测量宿主的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取所有子View
        int childViewCount = getChildCount();

        for (int i = 0; i < childViewCount; i++) {
            View childView = getChildAt(i);

            // 对每个子View进行测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
    }

}
