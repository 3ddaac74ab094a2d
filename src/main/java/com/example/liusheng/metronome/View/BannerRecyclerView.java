/*
 * Auto-scrolling banner list. scheduleAutoScroll starts a periodic tick stream that advances one
 * item per tick and wraps to the start. A touch pauses it, and lifting or cancelling restarts it
 * after three seconds. setInterval must enable auto-scroll before scheduling has any effect. The
 * running subscription is kept in intervalDisposable, so every restart disposes the old one first.
 * currentPosition is the shared cursor: only the tick handler moves it, and setDotsSelected reads
 * it to recolor the indicator dots.
 */
package com.example.liusheng.metronome.View;

import consumers.TickConsumer;

import app.util.AppUtils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

public class BannerRecyclerView extends RecyclerView {

    private disposables.TimerDisposable intervalDisposable;
    /**
     * Index last reached by auto-scroll. Manual swipes do not change it, so the next tick
     * continues from this value rather than from what is on screen.
     */
    private int currentPosition;
    // 是否自动滚动
    private boolean intervalEnabled;

    /**
     * Container of Dot children, one per page. setDotsSelected casts each child to Dot, so any
     * other child type fails the cast.
     */
    private ViewGroup indicator;

    protected BannerRecyclerView() {
        super(null);
    }

    /**
     * 滚动圆点
     */
    private void setDotsSelected(int position) {
        if (indicator == null) {
            return;
        }
        // Recolors from the dot at currentPosition to the dot at position. The old index must
        // still be in currentPosition when this runs, or the previous dot would not be greyed.
        Dot current = (Dot) indicator.getChildAt(currentPosition);
        Dot next = (Dot) indicator.getChildAt(position);
        if (current == null || next == null) {
            return;
        }
        // The selected color is a fixed constant in night mode and white otherwise; unselected
        // dots turn gray.
        int selectedColor = AppUtils.isNightMode() ? -12762036 : Color.WHITE;
        if(current!=next){
            next.setColor(selectedColor);
            current.setColor(Color.GRAY);
        }else{
            next.setColor(selectedColor);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        // Once the field is null, repeated calls do nothing.
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
    }

    /**
     * 重新开始自动滚动
     */
    public void resetAutoScroll() {
        stopAutoScroll();
        // Both the first delay and the period are 3 seconds, so after a finger lift the banner
        // moves at 3 s, 6 s, 9 s and so on.
        scheduleAutoScroll(3L, 3L, TimeUnit.SECONDS);
    }

    public void scheduleAutoScroll(long initialDelay, long period, TimeUnit unit) {
        // Returns without touching any existing subscription when auto-scroll is disabled;
        // stopAutoScroll is what ends one.
        if (!intervalEnabled) {
            return;
        }

        // Disposes the previous timer first so two tick streams never advance the list at the same
        // time.
        stopAutoScroll();

        // 启动自动滚动
        intervalDisposable = flowables.TickFlowable.interval(initialDelay, period, unit)
                .dropOverflow()
                .observeOn(schedulers.MainScheduler.mainThread())
                .subscribe(new TickConsumer() {
                    // The adapter is read on every tick, so a change in item count takes effect on
                    // the next advance. The tick argument itself is not used.
                    public void scrollToNext(Long tick) {
                        Adapter adapter = getAdapter();
                        if (adapter != null && adapter.getItemCount() > 0) {
                            // Wraps to 0 after the last item; the jump back is immediate rather
                            // than animated. An adapter with zero items is skipped.
                            int i = (currentPosition + 1) % adapter.getItemCount();
                            if (i == 0) {
                                BannerRecyclerView.this.scrollToPosition(0);
                            } else {
                                BannerRecyclerView.this.smoothScrollToPosition(i);
                            }
                            currentPosition = i;
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        // Tick values arrive as Object and are cast to Long before being handed
                        // on.
                        scrollToNext((Long) o);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Down and move pause auto-scroll, while up and cancel restart it with a fresh 3-second
        // delay. The event is passed to RecyclerView in every case, so normal scrolling still
        // works.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
                resetAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
                resetAutoScroll();
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setIndicator(ViewGroup indicator) {
        this.indicator = indicator;
    }

    public void setInterval(boolean interval) {
        this.intervalEnabled = interval;
    }
}
