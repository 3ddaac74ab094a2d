/*
 * Row of three star images that fill in according to a score. The constructor builds the stars
 * using styled width, height and margin attributes. setScore later switches each star between its
 * filled and empty drawable according to score bands.
 */
package com.example.liusheng.metronome.View;

import app.util.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.AppResources;

import java.util.ArrayList;
import java.util.List;

public class EchelonScoreView extends LinearLayout{

    public static int starCount = 3;
    /**
     * One star's share of a 100-point score, about 33.33.
     */
    public static double scorePerStar = 100.0 / 3;
    Context context;
    List starViews = new ArrayList<>();

    public EchelonScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initStars(attrs);
    }

    private void initStars(AttributeSet attrs) {
        // Reads integer dp values from the start styleable; a 0 means the attribute is absent or
        // set to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.start);
        int star_width = typedArray.getInt(AppResources.styleable.start_mWidth, 0);
        int star_height = typedArray.getInt(AppResources.styleable.start_mHeight, 0);
        int star_margin = typedArray.getInt(AppResources.styleable.start_mLeftMargins, 0);
        // A margin of 0, whether unset or given explicitly, becomes 10 dp on both sides.
        if (star_margin == 0) {
            star_margin = 10;
        }
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            // Adding the view first makes LinearLayout attach its default params. getLayoutParams
            // below then returns LinearLayout.LayoutParams, which the cast and the in-place edits
            // rely on.
            addView(imageView);
            imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dpToPx(getContext(), (float) star_margin), 0, DensityUtil.dpToPx(getContext(), (float) star_margin), 0);
            // A width or height of 0 keeps the default size for that side.
            if (star_width != 0) {
                layoutParams.width = DensityUtil.dpToPx(getContext(), star_width);
            }
            if (star_height != 0) {
                layoutParams.height = DensityUtil.dpToPx(getContext(), star_height);
            }
        }


    }

    // 0~75 1
    // 75~90 2
    // 90~ 3
    public void setScore(float score) {
        // A score of 0 or less, or NaN, shows no filled stars. Scores in (0, 75] fill one star,
        // (75, 90] two, and above 90 all three. A score of 80 fills stars 0 and 1 and empties star
        // 2. Every child is reset on each call, so a lower score clears stars filled earlier.
        ImageView imageView;
        for (int i = 0; i < getChildCount(); i++) {
            imageView = (ImageView) getChildAt(i);
            if (score > 0 && score <= 75) {
                if (i == 0) {
                    imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star_s));
                } else {
                    imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star));
                }
            } else if (score > 75 && score <= 90) {
                if (i == 0 || i == 1) {
                    imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star_s));
                } else {
                    imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star));
                }
            } else if (score > 90) {
                imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star_s));
            } else {
                imageView.setBackground(getResources().getDrawable(AppResources.drawable.icon_star));
            }
        }
    }
}
