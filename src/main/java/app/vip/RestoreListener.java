/*
 * Drives the restore-purchases flow. After the payment library's login succeeds, it queries the
 * purchase history, then refreshes the fragment's VIP status and shows a success or failure toast.
 */
package app.vip;

import android.widget.Toast;

import com.wm.common.R;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IRequestListener;

class RestoreListener implements IRequestListener {
    final BaseVipFragment fragment;

    RestoreListener(BaseVipFragment fragment) {
        this.fragment = fragment;
    }

    public void queryRestoredPurchases(String msg) {
        IAPCommon.getInstance().queryPurchaseHistory((success, message, restoredPurchaseReceipts) ->
                fragment.requireActivity().runOnUiThread(() -> {
                    fragment.refreshVipStatus();
                    Toast.makeText(fragment.requireActivity(),
                            success ? R.string.restore_success : R.string.restore_failed,
                            Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    public void onSuccess(Object msg) {
        queryRestoredPurchases((String) msg);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // A failed login ends the restore at once with the failure toast, and no history is
        // queried.
        Toast.makeText(fragment.requireActivity(),
                R.string.restore_failed, Toast.LENGTH_SHORT).show();
    }
}
