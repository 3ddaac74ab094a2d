/*
 * Static helpers for the metronome screens: they name a tempo, format and parse durations, split a
 * beat string like "3/4", tint drawables and build an accuracy report. The formatters pad parts to
 * two digits, and parseMinuteSecond reads back the minutes'seconds text produced by
 * formatMinuteApostrophe. toAccuracyJson fills derived fields on an AccuracyBean and serialises it
 * with Gson, returning an empty string for short sessions or any failure. The class is abstract
 * with only static members, so it is never instantiated.
 */
package app.metronome.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.util.AppUtils;

import com.example.liusheng.metronome.Model.AccuracyBean;
import com.google.gson.Gson;

public abstract class TempoUtils {
    /**
     * Later thresholds overwrite earlier names, so the highest threshold passed wins; for example
     * 120 passes 109 but not 132 and gives "Allegro", and any tempo of 19 or less keeps "*".
     */
    public static String tempoName(int tempo)
    {
         String name="*";
        if (tempo > 19) {
            name="Grave";
        }
        ////Largo-非常慢，伴随着自豪与高尚
        if (tempo > 40) {
            name="Largo";
        }

        ////Larghetto-宽广舒适，从容不迫
        if (tempo > 50) {
            name="larghetto";
        }
        //Adagio-徐缓，缓慢
        if (tempo > 55) {
            name="Adagio";
        }

        //Adagietto-小柔板
        if (tempo > 65) {
            name="Adagietto";
        }
        //Andante moderato-比行板稍慢
        if (tempo > 69) {
            name="Andante moderato";
        }
        //Andante-行板
        if (tempo > 72) {
            name="Andante";
        }
        //Andantino-小行板（可能比行板（Andante）稍快也可能稍慢）
        if (tempo > 77) {
            name="Andantino";
        }
        //Marcia moderato-节奏稳定的行板
        if (tempo > 83) {
            name="Marcia moderato";
        }

        //Moderato-中板
        if (tempo > 85) {
            name="Moderato";
        }
              //Allegretto-小快板（悠闲自在）
        if (tempo > 97) {
            name="Allegretto";
        }
        //Allegro-快板
        if (tempo > 109) {
            name="Allegro";
        }
        //Vivace-活泼的（快板轻快的）
        if (tempo > 132) {
            name="Vivace";
        }
        //Vivacissimo-极为活泼的
        if (tempo > 140) {
            name="Vivacissimo";
        }

        if (tempo > 150) {
            name="Allegrissimo";
        }
        //Presto-很快
        if (tempo > 167) {
            name="Presto";
        }
        //Prestissimo-飞快的，尽可能快的
        if (tempo > 177) {
            name="Prestissimo";
        }
        return name;
    }

    /**
     * Minutes are not capped, so 125 gives "02:05" and 6000 gives "100:00".
     */
    public static String formatMinutesSeconds(int totalSeconds) {
        int minute = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String secondsStr;
        String minuteStr;
        if (minute < 10) {
            minuteStr = "0" + String.valueOf(minute);
        } else {

            minuteStr = String.valueOf(minute);
        }
        if (seconds < 10) {
            secondsStr = "0" + String.valueOf(seconds);
        } else {

            secondsStr = String.valueOf(seconds);
        }
        return minuteStr + ":" + secondsStr;
    }

    public static String formatMinuteApostrophe(float totalSeconds) {
        // The cast applies before the division, so the fractional part is dropped first; 125.9
        // becomes 125 and gives "02'05".
        int minute = (int) totalSeconds / 60;
        int seconds = (int) totalSeconds % 60;
        if (minute <= 0) {
            minute = 0;
        }

        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secondsStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

        return minuteStr + "'" + secondsStr;
    }

    public static Drawable tintDrawable(Context context, int resId, int colorResId) {
        Drawable wrappedDrawable = AppUtils.getDrawable(context, resId);
        wrappedDrawable.setColorFilter(AppUtils.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
        return wrappedDrawable;
    }

    /**
     * Only values 0 to 9 get a leading zero; negative numbers and values of 10 or more are
     * returned unchanged.
     */
    public static String padTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        }
        return "" + value;
    }

    /**
     * Under an hour the result is mm:ss, otherwise hh:mm:ss; for example 3725 seconds gives 62
     * minutes, hence 1 hour, 2 minutes and 3725 - 120 - 3600 = 5 seconds, so "01:02:05".
     */
    public static String formatDuration(int totalSeconds) {
        if (totalSeconds <= 0) {
            return "00:00";
        } else {
            int totalMinutes = totalSeconds / 60;
            //低于60的分钟数
            if (totalMinutes < 60) {
                int seconds = totalSeconds % 60;
                return padTwoDigits(totalMinutes) + ":" + padTwoDigits(seconds);
            } else {
                ////超过99小时，拿最大的时分秒算
                int maxHours = 99;
                int maxMinutes = 59;
                int maxSeconds = 59;
                int hours = totalMinutes / 60;
                // More than 99 hours, that is 360000 seconds or more, is shown as the fixed value
                // "99:59:59".
                if (hours > maxHours) {
                    return maxHours + ":" + maxMinutes + ":" + maxSeconds;
                } else {
                    int minutes = totalMinutes % 60;
                    int seconds = totalSeconds - (minutes * 60) - (hours * 3600);
                    //超过60分钟
                    return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                }
            }
        }
    }


    /**
     * Expects text like "02'05" and gives 2 * 60 + 5 = 125; text without an apostrophe throws
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    public static int parseMinuteSecond(String allMinute) {
        String minute = allMinute.split("'")[0];
        String second = allMinute.split("'")[1];
        return Integer.parseInt(minute) * 60 + Integer.parseInt(second);

    }

    /**
     * For "3/4" the numerator is 3 and the denominator is 4; text without a slash makes the
     * denominator lookup throw.
     */
    public static int parseBeatsNumerator(String paihao) {
        String value = paihao.split("/")[0];
        return Integer.parseInt(value);
    }

    public static int parseBeatsDenominator(String paihao) {
        String value = paihao.split("/")[1];
        return Integer.parseInt(value);
    }

    /**
     * Sessions of 300 or fewer beats return an empty string, and any exception during the
     * calculation also returns an empty string rather than propagating.
     */
    public static String toAccuracyJson(AccuracyBean accuracyBean) {
        try {

            if (accuracyBean.getCount() > 300) {
                // 60000 divided by bpm is one beat in milliseconds; with bpm 120 and 400 beats the
                // expected span is 500 * 400 = 200000.
                double finalBeatTime = 60000 / accuracyBean.getBpm() * accuracyBean.getCount();
                double actualBeatTime = (accuracyBean.getEndTime() - accuracyBean.getStartTime());
                double timeDiffer = finalBeatTime - actualBeatTime;
                accuracyBean.setTimeDifference(timeDiffer);
                // Accuracy is 1 minus the relative error; an actual span of 201000 against an
                // expected 200000 gives 1 - |1 - 1.005| = 0.995, and the result is rounded to four
                // decimals.
                double accuracyBeat = 1 - Math.abs(1 - actualBeatTime / finalBeatTime);
                accuracyBean.setAccuracy((double) Math.round(accuracyBeat * 10000) / 10000);
                double inHarmonyBeat = accuracyBean.getInHarmonyCount() / accuracyBean.getCount();
                accuracyBean.setCoincidenceRate((double) Math.round(inHarmonyBeat * 10000) / 10000);
                double standerOncBeat = 60000 / accuracyBean.getBpm();
                accuracyBean.setStandardOneBeatTime(standerOncBeat);
                double actualOneBeat = actualBeatTime / accuracyBean.getCount();
                accuracyBean.setActualOneBeatTime(actualOneBeat);
                accuracyBean.setOneBeatTimeDifference(standerOncBeat - actualOneBeat);
                if (accuracyBean.getItemTimeDifference().size() > 1) {
                    // The double negation reduces to checking whether the second recorded time
                    // difference exceeds 100; it runs only when at least two differences exist.
                    accuracyBean.setGreaterThanLimit(!(accuracyBean.getItemTimeDifference().get(1) > 100 ? false : true));
                }
                // The note string is the beat's denominator followed by the bean's musical note
                // value.
                String model = parseBeatsDenominator(accuracyBean.getBeat()) + "";
                accuracyBean.setNote(model + accuracyBean.getMusicalNote());
                accuracyBean.setMinBufferSize(AccuracyBean.min_buffer_size);
                // Serialisation happens after all derived fields are set, so the JSON includes
                // them.
                Gson gson = new Gson();
                return gson.toJson(accuracyBean);

            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }


}
