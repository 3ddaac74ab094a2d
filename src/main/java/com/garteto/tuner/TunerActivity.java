/*
 * Activity that only inflates activity_tuner, with the base context's font scale forced to 1.0 so
 * the system text-size setting does not change its layout.
 */
package com.garteto.tuner;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TunerActivity extends AppCompatActivity {

    // Ignores the system font scale so layouts keep their designed text size
    private static Context getConfigurationContext(final Context context){
        final Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // The context has to be wrapped here, before onCreate, because attachBaseContext is where
        // an activity receives its base context.
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_tuner);
    }
}
