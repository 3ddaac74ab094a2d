/*
 * Base type for a subscription product row binding. inflate loads the wm_list_vip_item layout and
 * returns the concrete subclass, whose constructor passes in the root layout, badge image and
 * three text views that stay exposed as public final fields. Callers feed it an IAPProductResult
 * and a Boolean recommended flag through the two abstract setters, and the subclass maps both onto
 * those views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.common.R;
import com.velrania.pay.base.product.IAPProductResult;

public abstract class VipItemBinding extends ViewDataBinding {

    // Variable Setters
    public abstract void setProductResult( IAPProductResult ProductResult);
    /**
     * The value is a boxed Boolean, so null is accepted; the subclass styles a null flag the same
     * as false.
     */
    public abstract void setRecommended( Boolean Recommended);

    // The variables
    protected IAPProductResult mProductResult;
    protected Boolean mRecommended;

    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    public final ImageView mBadgeImage;
    @NonNull
    public final TextView mPriceText;
    @NonNull
    public final TextView mSubTitleText;
    @NonNull
    public final TextView mTitleText;

    /**
     * The subclass finds the views and passes them in, so the argument order here must match the
     * casts it makes.
     */
    protected VipItemBinding(Object cmp, View view, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, ImageView badgeImage, TextView priceText, TextView subTitleText, TextView titleText) {
        super(cmp, view, localFieldCount);
        this.mRootLayout = rootLayout;
        this.mBadgeImage = badgeImage;
        this.mPriceText = priceText;
        this.mSubTitleText = subTitleText;
        this.mTitleText = titleText;
    }

    public static VipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }


    public static VipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (VipItemBinding)inflateInternal(inflater, R.layout.wm_list_vip_item, viewGroup, attachToRoot, bindingComponent);
    }
}
