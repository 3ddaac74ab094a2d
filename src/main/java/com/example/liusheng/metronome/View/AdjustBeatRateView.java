/*
 * Shows a beat rate as text and picks a tempo name for it from fixed BPM bands. getRate parses the
 * number back out of the same TextView, so the displayed text is the only place the rate is kept.
 * Both public text views must be assigned before either method runs, since each one dereferences
 * them.
 */
package com.example.liusheng.metronome.View;

import app.util.StringUtil;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;

public class AdjustBeatRateView extends RelativeLayout {
    public interface Callback {

    }

    protected AdjustBeatRateView() {
        super(null);
    }

    public TextView tempoNameText;
    public TextView beatRateText;

    public void setCallBack(Callback callback) {

    }

    /**
     * Parses text as an int, which throws NumberFormatException on non-numeric input. It then
     * writes the value back through Integer.toString, so "072" is displayed as "72". Bands exclude
     * their lower bound and include their upper one: 120 falls in (108, 132] and shows
     * quick_moderately, 210 shows very_fast and 211 shows fastest. Each else-if's lower bound is
     * already implied by the branch above it failing.
     */
    public void setBeatRateTextViewText(String text){
        int num = Integer.parseInt(text);
        String beatCountString = Integer.toString(num);
        beatRateText.setText(beatCountString);
        if (num > 210) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.fastest));
        } else if (num > 189 && num <= 210) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.very_fast));
        } else if (num > 160 && num <= 189) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.quick));
        } else if (num > 152 && num <= 160) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.fast));
        } else if (num > 132 && num <= 152) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.moderately_fast));
        } else if (num > 108 && num <= 132) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.quick_moderately));
        } else if (num > 88 && num <= 108) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.moderate));
        } else if (num > 69 && num <= 88) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.moderately_slow));
        } else if (num > 66 && num <= 69) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.slow_moderately));
        } else if (num > 60 && num <= 66) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.slow));
        } else if (num > 56 && num <= 60) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.slow_wide));
        } else if (num > 52 && num <= 56) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.soft));
        } else if (num > 44 && num <= 52) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.slow_very));
        }else if(num > 40 && num <= 44) {
            tempoNameText.setText(StringUtil.getString(AppResources.string.wide));
        }else if(num >= 10 && num <= 40){
            tempoNameText.setText(StringUtil.getString(AppResources.string.grand));
        }

    }


    /**
     * Reads the rate back from the displayed text and throws NumberFormatException if that text is
     * not a plain integer.
     */
    public int getRate() {
        int num = Integer.parseInt(beatRateText.getText().toString());
        return num;
    }


    }
