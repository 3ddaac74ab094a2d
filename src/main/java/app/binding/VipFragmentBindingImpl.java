/*
 * Resolves the VIP fragment's views into the superclass fields and keeps a dirty-flag word that
 * records whether a rebind is pending. The constructor maps the view tree into a 37-slot array
 * using viewIdMap, picks each view out by slot index, clears the tags on the two views with no ID
 * key, and then marks the binding dirty. q reports pending work while the flags are non-zero, and
 * j clears them without updating any view. All reads and writes of the flags hold this object's
 * monitor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;

import io.supercharge.shimmerlayout.ShimmerLayout;
import vip.VipViewModel;

public class VipFragmentBindingImpl extends VipFragmentBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Maps each view ID to its slot in the bindings array the constructor reads; slots 0 and 1
     * have no entry here.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // For example, vDownHint lands in slot 2, which the constructor casts to View and passes
        // as downHint.
        viewIdMap.put(AppResources.id.vDownHint, 2);
        viewIdMap.put(AppResources.id.iv_center, 3);
        viewIdMap.put(AppResources.id.tool_bar, 4);
        viewIdMap.put(AppResources.id.iv_back, 5);
        viewIdMap.put(AppResources.id.tv_title, 6);
        viewIdMap.put(AppResources.id.tv_restore, 7);
        viewIdMap.put(AppResources.id.default_content, 8);
        viewIdMap.put(AppResources.id.loading_group, 9);
        viewIdMap.put(AppResources.id.loading_image_view, 10);
        viewIdMap.put(AppResources.id.loading_message, 11);
        viewIdMap.put(AppResources.id.error_group, 12);
        viewIdMap.put(AppResources.id.network_loss, 13);
        viewIdMap.put(AppResources.id.request_failed, 14);
        viewIdMap.put(AppResources.id.error_message, 15);
        viewIdMap.put(AppResources.id.retry_button, 16);
        viewIdMap.put(AppResources.id.vip_content_group, 17);
        viewIdMap.put(AppResources.id.tv_top_title, 18);
        viewIdMap.put(AppResources.id.ll_vip, 19);
        viewIdMap.put(AppResources.id.iv_user, 20);
        viewIdMap.put(AppResources.id.tv_user_id, 21);
        viewIdMap.put(AppResources.id.tv_vip_tips, 22);
        viewIdMap.put(AppResources.id.tv_logout, 23);
        viewIdMap.put(AppResources.id.rv_features, 24);
        viewIdMap.put(AppResources.id.rv_vip, 25);
        viewIdMap.put(AppResources.id.subscription_info_text_view, 26);
        viewIdMap.put(AppResources.id.ll_bottom_layout, 27);
        viewIdMap.put(AppResources.id.tv_vip_des, 28);
        viewIdMap.put(AppResources.id.rl_vip_buy, 29);
        viewIdMap.put(AppResources.id.shimmerLayout, 30);
        viewIdMap.put(AppResources.id.tv_pay_money, 31);
        viewIdMap.put(AppResources.id.ll_coupon_tips, 32);
        viewIdMap.put(AppResources.id.tv_coupon_tips, 33);
        viewIdMap.put(AppResources.id.tv_subscription_management, 34);
        viewIdMap.put(AppResources.id.tv_privacypollcy, 35);
        viewIdMap.put(AppResources.id.tv_terms_of_service, 36);
    }

    /**
     * Starts at -1, with every bit set, so q reports pending work even before markAllDirty runs.
     */
    private long dirtyFlags = -1;

    public VipFragmentBindingImpl(@Nullable e_2 component, @NonNull View root) {
        // 37 slots cover indices 0 through 36: the 35 IDs in viewIdMap use 2 to 36, leaving 0 and
        // 1 for the views read as contentLayout and rootLayout.
        this(component, root, mapBindings(component, root, 37, null, viewIdMap));
    }

    private VipFragmentBindingImpl(e_2 component, View root, Object[] bindings) {
        // Arguments must follow the superclass parameter order: bindings[4] is the tool_bar view
        // and goes in the Toolbar position, and bindings[0] is passed as contentLayout. A slot
        // holding another widget type throws ClassCastException.
        super(component, root, 0, (ConstraintLayout) bindings[8], (LinearLayout) bindings[12],
                (TextView) bindings[15], (ImageView) bindings[5], (ImageView) bindings[3],
                (ImageView) bindings[20], (LinearLayout) bindings[27], (LinearLayout) bindings[32],
                (ConstraintLayout) bindings[19], (LinearLayout) bindings[9],
                (ImageView) bindings[10], (TextView) bindings[11], (ConstraintLayout) bindings[0],
                (ImageView) bindings[13], (ImageView) bindings[14], (Button) bindings[16],
                (RelativeLayout) bindings[29], (RecyclerView) bindings[24], (RecyclerView) bindings[25],
                (ShimmerLayout) bindings[30], (TextView) bindings[26], (Toolbar) bindings[4],
                (TextView) bindings[33], (TextView) bindings[23], (TextView) bindings[31],
                (TextView) bindings[35], (TextView) bindings[7], (TextView) bindings[34],
                (TextView) bindings[36], (TextView) bindings[6], (TextView) bindings[18],
                (TextView) bindings[21], (TextView) bindings[28], (TextView) bindings[22],
                (View) bindings[2], (ConstraintLayout) bindings[17]);

        // contentLayout and rootLayout come from slots 0 and 1, which viewIdMap does not key;
        // their tags are set to null once the views are resolved.
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        D(root);

        // Runs last, so every field is assigned before the flags are touched.
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Writes 2 and drops any other bits, so the word is then non-zero.
            dirtyFlags = 2;
        }
        // This call runs after the synchronized block, without holding the monitor.
        z();
    }

    @Override
    public boolean q() {
        synchronized (this) {
            // True while any dirty bit is set: after construction and after markAllDirty, until j
            // runs.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean v(int localFieldId, Object object, int dirtyFlag) {
        // Returns false for every field id, so no change reported through this callback marks the
        // binding dirty.
        return false;
    }

    @Override
    public void setBindingComponent(@Nullable VipViewModel Component) {
        // Only stores the model; dirtyFlags is left unchanged.
        this.bindingComponent = Component;
    }

    @Override
    protected void j() {
        synchronized (this) {
            // Resets the flags to 0 under the lock without updating any view, so q returns false
            // until markAllDirty runs again.
            dirtyFlags = 0;
        }
    }
}
