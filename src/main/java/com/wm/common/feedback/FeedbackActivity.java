/*
 * Plain activity registered as a click listener; its onClick does nothing.
 */
package com.wm.common.feedback;

import android.app.Activity;
import android.view.View;

public class FeedbackActivity extends Activity implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    }
}
