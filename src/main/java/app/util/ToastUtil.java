/*
 * Shows a short toast using the application context, so callers need no Context.
 */
package app.util;

import android.widget.Toast;

import com.example.liusheng.metronome.appBase.MApplocation;

public abstract class ToastUtil {
    public static void showToast(String str){
        Toast.makeText(MApplocation.getInstance(),str,Toast.LENGTH_SHORT).show();
    }
}
