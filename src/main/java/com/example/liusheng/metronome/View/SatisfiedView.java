/*
 * Shows a satisfaction prompt for one feature, keyed by a tag, based on two booleans in the
 * settings store. markRated sets the first when the feature is used, and tapping either answer
 * button sets the second. The bar starts hidden, and showIfNeeded makes it visible only while the
 * first flag is set and the second is not. Answering hides it for good.
 */
package com.example.liusheng.metronome.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.AppResources;

import settings.SettingsStore;

/**
 * A one-line "are you satisfied" bar for one feature (attribute satisfiedTag). It shows once the
 * feature has been used (markRated) until the user answers.
 */
public class SatisfiedView extends LinearLayout {
    private final String tag;

    public SatisfiedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.satisfied_type);
        String t = a.getString(AppResources.styleable.satisfied_type_satisfiedTag);
        a.recycle();
        // Without the attribute, the tag is the view's id as text, so two untagged views with the
        // same id share their flags.
        tag = t == null ? String.valueOf(getId()) : t;
        LayoutInflater.from(context).inflate(AppResources.layout.layout_satisfied, this, true);
        findViewById(AppResources.id.tv_btn_satisfied).setOnClickListener(v -> answer());
        findViewById(AppResources.id.tv_btn_dissatisfied).setOnClickListener(v -> answer());
        setVisibility(GONE);
    }

    public void showIfNeeded() {
        SettingsStore store = SettingsStore.getInstance();
        boolean show = store.getBoolean("satisfied_used_" + tag, false) && !store.getBoolean("satisfied_answered_" + tag, false);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void markRated() {
        SettingsStore.getInstance().putBoolean("satisfied_used_" + tag, true);
        showIfNeeded();
    }

    private void answer() {
        SettingsStore.getInstance().putBoolean("satisfied_answered_" + tag, true);
        setVisibility(View.GONE);
    }
}
