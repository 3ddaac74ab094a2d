/*
 * Keeps a feature row's root LinearLayout and its TextView in step with mFeatureText through a
 * dirty bit mask. setFeatureText and invalidateAll set bits and request a rebind, and
 * executeBindings later takes and clears the mask under the object lock and writes the text only
 * when a relevant bit was set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.TextBindingAdapter;
import binding.BindingConstants;

public class FeatureItemBindingImpl extends FeatureItemBinding  {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    @NonNull
    private final TextView mFeatureTextView;

    private long mDirtyFlags = -1L;

    public FeatureItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects two views by index with no id table; slot 0 is the root layout and
        // slot 1 the text view, matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FeatureItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mFeatureTextView = (android.widget.TextView) bindings[1];
        this.mFeatureTextView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 instead of OR-ing it in, so the constructor's call replaces the initial
            // -1 with a mask that forces one full pass.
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
    public void setFeatureText(@Nullable String FeatureText) {
        this.mFeatureText = FeatureText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingConstants.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String featureText = mFeatureText;
        // Mask 0x3 covers both bits, so either a new text or a full invalidation rewrites the
        // view; for example, setFeatureText("A") right after construction leaves 0x3, and this
        // pass applies "A" once and leaves the mask at 0.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mFeatureTextView, featureText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): featureText
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
