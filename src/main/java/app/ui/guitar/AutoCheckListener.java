/*
 * Reacts to the auto-tune switch. When isVIP is true, or the switch is being turned off, the mode
 * is applied at once, with a toast only when it turns on. Otherwise the unlock dialog is shown on
 * the UI thread, and the switch is unchecked later by that flow.
 */
package app.ui.guitar;

import app.state.AppContext;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.garteto.tuner.AppResources;
import com.velrania.pay.base.iap.IAPCommon;

class AutoCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GuitarFragment guitarFragment;

    AutoCheckListener(GuitarFragment guitarFragment) {

        this.guitarFragment = guitarFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (IAPCommon.getInstance().isVIP() || !isChecked) {
            if (isChecked)
                Toast.makeText(AppContext.getApplication(), AppContext.getApplication().getString(AppResources.string.auto_tuner_start), Toast.LENGTH_SHORT).show();

            guitarFragment.updateAutoState(isChecked);

        } else {
            // requireActivity throws if the fragment is not attached to an activity.
            guitarFragment.requireActivity().runOnUiThread(() ->
                    guitarFragment.showUnlockDialog(guitarFragment.getString(AppResources.string.watch_rewarded_ad_auto), true));
        }
    }
}
