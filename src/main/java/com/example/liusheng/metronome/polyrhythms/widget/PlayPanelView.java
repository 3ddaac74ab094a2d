/*
 * Inflates the play panel and turns drags on its frame into a rotary tempo control, alongside a
 * play and stop toggle. On touch down the tempo is reloaded from the config. Each move measures
 * how far the finger turned around the indicator's centre and rotates the indicator by that much.
 * updateBpmFromAngle then steps the tempo by one for each 10 degrees past lastAngle and notifies
 * the listener with a value clamped to 20 to 400. Lifting the finger sends one more notification.
 * currentAngle and lastAngle persist across gestures, while bpm is re-read at each touch down.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import app.binding.PlayPanelBinding;
import app.util.SoundPlayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import listener.ControlActionListener;

public class PlayPanelView extends FrameLayout {
    PlayPanelBinding binding;
    ControlActionListener userActionListener;

    LannonexConfig config;
    float lastTouchX;
    float lastTouchY;
    float touchX;
    float touchY;
    /**
     * Unwrapped total rotation of the indicator. It can grow past 360 or drop below 0 and is only
     * wrapped when handed to the animation.
     */
    float currentAngle;
    /**
     * Working tempo. It starts at 0.0 and is clamped to 20 to 400 on every notification.
     */
    double bpm;
    /**
     * The angle at which the tempo last stepped; the next step needs another 10 degrees from here.
     */
    float lastAngle;

    public PlayPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPanelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = PlayPanelBinding.inflate(inflater, this, true);

        binding.panelFrame.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pivot for angles is the middle of the indicator's width and height.
                float centerX = binding.bpmAdjustIndicator.getWidth() / 2.0f;
                float centerY = binding.bpmAdjustIndicator.getHeight() / 2.0f;
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Reloads the tempo so a drag starts from the config's current value;
                        // without a config, the previous bpm is kept.
                        initBpmFromConfig();
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        touchY = event.getY();
                        // atan2 gives the finger's angle around the centre in radians, from -π to
                        // π.
                        double a = Math.atan2(touchY - centerY, touchX - centerX);
                        double a0 = Math.atan2(lastTouchY - centerY, lastTouchX - centerX);
                        // The change in angle is converted from radians to degrees. Crossing the
                        // ±180° line makes it jump by about 360, so it is folded back into the
                        // range -180 to 180.
                        float delta = (float) ((a - a0) / (Math.PI / 180));
                        if (delta > 180) delta -= 360;
                        else if (delta < -180) delta += 360;
                        // The last point advances on every move, so each delta is only the turn
                        // since the previous event.
                        lastTouchX = touchX;
                        lastTouchY = touchY;
                        rotateTo(currentAngle + delta);
                        updateBpmFromAngle(currentAngle);
                        break;

                    case MotionEvent.ACTION_UP:
                        notifyBpmChanged();
                        break;
                }
                // Returning true consumes ACTION_DOWN, which Android requires for the view to
                // receive the following move and up events.
                return true;
            }
        });
        binding.lannonexPlayIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state serves as the playing flag: it is flipped first, then read to
                // choose start or stop.
                boolean newIsPlaying = !v.isSelected();
                v.setSelected(newIsPlaying);
                if (v.isSelected()) {
                    if (userActionListener != null)
                        userActionListener.onStartClick(v);
                }
                else {
                    if (userActionListener != null)
                        userActionListener.onStopClick(v);
                }
            }
        });
    }

    private RotateAnimation createRotation(float angle) {
        // Pivots at the view's centre, going from the stored angle to the target. Duration 0 with
        // fillAfter makes the indicator jump there and stay.
        RotateAnimation r = new RotateAnimation(currentAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(0);
        r.setFillAfter(true);
        return r;
    }

    private void notifyBpmChanged() {
        // The stored value itself is clamped, so e.g. a step from 400 to 401 is pulled back to
        // 400, and the next counter-clockwise step gives 399.
        bpm = Math.min(400.0, Math.max(20.0, bpm));
        if (userActionListener != null)
            userActionListener.onBpmChanged(bpm);
    }

    private void updateBpmFromAngle(float currentAngle) {
        // At most one step per call. E.g. from lastAngle 0, a move to 12 adds 1 and sets lastAngle
        // to 12, while a further move to 18 adds nothing.
        if (currentAngle > lastAngle) {
            // 顺时针
            if (currentAngle - lastAngle >= 10) {
                SoundPlayer2.playSound(SoundPlayer2.soundResIds.length-3);
                bpm += 1;
                lastAngle = currentAngle;
            }
        }
        else
        {
            // 逆时针
            if (currentAngle - lastAngle <= -10) {
                SoundPlayer2.playSound(SoundPlayer2.soundResIds.length-3);
                bpm -= 1;
                // The reference moves to the current angle, which may be negative.
                lastAngle = currentAngle;
            }
        }

        // Notifies on every move, even when the tempo did not change.
        notifyBpmChanged();
    }

    private void initBpmFromConfig() {
        if (config == null) return;
        // getTempoBpm replaces whatever bpm the previous drag left.
        bpm = config.getTempoBpm();
    }

    private void rotateTo(float angle) {
        // The stored angle keeps its unwrapped value; only the animation target is normalised.
        RotateAnimation r = createRotation(normalizeAngle(angle));
        binding.bpmAdjustIndicator.startAnimation(r);
        currentAngle = angle;
    }

    /**
     * Folds an angle by one turn: -30 gives 330 and 370 gives 10, while 0 and 360 stay as they
     * are.
     */
    public float normalizeAngle(float angle) {
        float r = angle;
        if (angle < 0) {
            r = 360 + angle;
        }
        else if (angle > 360) {
            r = angle - 360;
        }

        return r;
    }

    public void setConfig(LannonexConfig config) {
        this.config = config;
    }

    public void setPlaying(boolean playing) {
        // Sets the icon's selected state without firing its click listener, so no start or stop
        // callback results.
        if (binding == null) return;
        binding.lannonexPlayIcon.setSelected(playing);
    }

    public void setUserActionListener(ControlActionListener listener) {
        userActionListener = listener;
    }
}
