/*
 * Binds the VIP page layout. A static table gives each view that has an id a slot in the array
 * that mapBindings fills, and the constructor passes those views to the VipFragmentBinding
 * superclass and keeps the root layout for itself. The view model is only stored, and
 * executeBindings only clears the dirty mask, so after construction the binding writes nothing to
 * its views.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wm.common.R;
import viewmodel.VipViewModel;

public class VipPageBinding extends VipFragmentBinding  {

    /**
     * Maps view ids to slots 2 through 33 of a 34-slot array; slots 0 and 1 are not in the table,
     * so mapBindings finds those views through their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vDownHint, 2);
        sViewsWithIds.put(R.id.iv_center, 3);
        sViewsWithIds.put(R.id.tool_bar, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_restore, 7);
        sViewsWithIds.put(R.id.default_content, 8);
        sViewsWithIds.put(R.id.loading_group, 9);
        sViewsWithIds.put(R.id.loading_image_view, 10);
        sViewsWithIds.put(R.id.loading_message, 11);
        sViewsWithIds.put(R.id.error_group, 12);
        sViewsWithIds.put(R.id.network_loss, 13);
        sViewsWithIds.put(R.id.request_failed, 14);
        sViewsWithIds.put(R.id.error_message, 15);
        sViewsWithIds.put(R.id.retry_button, 16);
        sViewsWithIds.put(R.id.vip_content_group, 17);
        sViewsWithIds.put(R.id.ll_vip, 18);
        sViewsWithIds.put(R.id.iv_user, 19);
        sViewsWithIds.put(R.id.tv_user_id, 20);
        sViewsWithIds.put(R.id.tv_vip_tips, 21);
        sViewsWithIds.put(R.id.tv_logout, 22);
        sViewsWithIds.put(R.id.rv_features, 23);
        sViewsWithIds.put(R.id.rv_vip, 24);
        sViewsWithIds.put(R.id.subscription_info_text_view, 25);
        sViewsWithIds.put(R.id.ll_bottom_layout, 26);
        sViewsWithIds.put(R.id.tv_vip_des, 27);
        sViewsWithIds.put(R.id.shimmerLayout, 28);
        sViewsWithIds.put(R.id.rl_vip_buy, 29);
        sViewsWithIds.put(R.id.tv_pay_money, 30);
        sViewsWithIds.put(R.id.tv_subscription_management, 31);
        sViewsWithIds.put(R.id.tv_privacypollcy, 32);
        sViewsWithIds.put(R.id.tv_terms_of_service, 33);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public VipPageBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 34 must be one more than the highest slot in the table, so a new id needs both
        // a new entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    /**
     * Views are passed in the superclass parameter order, not slot order, so a layout change means
     * editing the table and this argument list together.
     */
    private VipPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.RelativeLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // The tags are cleared on both views held here, the inherited bannerLayout and the root
        // layout.
        this.bannerLayout.setTag(null);
        // The root layout at slot 1 is kept here instead of being passed to the superclass.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mRootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 outright, replacing the initial -1, so one pass stays pending until
            // executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable VipViewModel Variable) {
        // Only the field is set: no dirty bit, change notification or rebind follows, and
        // executeBindings reads nothing from it.
        this.viewModel = Variable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is nothing to react to and the answer is always
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask is the whole pass, which makes hasPendingBindings report false
        // afterwards without touching any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
