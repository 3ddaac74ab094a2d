/*
 * Keeps a product row in sync with two inputs, the product result and the recommended flag, using
 * a bit mask guarded by the object lock. Each setter stores its value, sets its own bit, reports
 * the change and asks for a rebind; executeBindings then takes and clears the mask, derives texts,
 * visibilities, colors and drawables, and applies only the groups whose bits were set. Product
 * data drives the texts, the subtitle visibility and the badge, while the flag alone drives the
 * background and text colors, so the two can change independently.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import adapter.BackgroundBindingAdapter;
import adapter.ImageViewBindings;
import adapter.TextBindingAdapter;
import binding.BindingConstants;
import com.wm.common.R;
import com.velrania.pay.base.product.IAPProductResult;
import resources.DrawableResources;

public class VipItemBindingImpl extends VipItemBinding  {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public VipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five views are mapped by index only: slot 0 is the root layout, 1 the badge, 2 the
        // title, 3 the subtitle and 4 the price, as the casts in the next constructor show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, which is why the indexes run 0, 1, 4, 3, 2
     * rather than in sequence.
     */
    private VipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mRootLayout.setTag(null);
        this.mBadgeImage.setTag(null);
        this.mPriceText.setTag(null);
        this.mSubTitleText.setTag(null);
        this.mTitleText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setProductResult(@Nullable IAPProductResult ProductResult) {
        this.mProductResult = ProductResult;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The product change is reported under the item id, not under an id of its own.
        notifyPropertyChanged(BindingConstants.item);
        super.requestRebind();
    }
    @Override
    public void setRecommended(@Nullable Boolean Recommended) {
        this.mRecommended = Recommended;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingConstants.recommended);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x4 outright, so the constructor's call discards the initial -1 and leaves
            // one bit that both the 0x5 and 0x6 masks in executeBindings include, forcing every
            // view to be written once.
            mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and reset under the lock, so a setter running meanwhile sets a fresh
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, and every value derived below comes from these
        // copies.
        IAPProductResult productResult = mProductResult;
        java.lang.Boolean recommended = mRecommended;
        java.lang.String productResultFormattedPrice = null;
        java.lang.String productResultTitle = null;
        java.lang.String productResultSubTitle = null;
        java.lang.String productResultShowType = null;
        int productResultSubTitleNullViewGONEViewVISIBLE = 0;
        boolean productResultSubTitleNull = false;
        boolean productResultShowTypeEqualsStringRecommended = false;
        int colorRowRecommendedViewColorColor_ffe0bcColorColor_e6ffffff = 0;
        int colorRecommendedViewColorColor_ffe0bcViewColorColor_e6ffffffColorColor_e6ffffff = 0;
        boolean productResultShowTypeNull = false;
        int productResultShowTypeNullViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable textViewReadContextRecommendedDrawableImgRecommendedTextViewReadContextPermanentDrawableImgPermanent = null;
        android.graphics.drawable.Drawable colorRecommendedViewBackgroundViewBackgroundDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_141414_2c2f36_r12_w2 = null;
        boolean ViewDataBindingSafeUnboxRecommended = false;
        int colorRecommendedViewTextColorColor_ffe0bcViewTextColorColor_e6ffffffColorColor_e6ffffff = 0;

        // Bit 0x1 or 0x4 means the product changed or a full pass is due. When productResult is
        // null, all four strings stay null, so the texts are cleared and both the subtitle and the
        // badge end up hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            if (productResult != null) {
                // read productResult.formattedPrice
                productResultFormattedPrice = productResult.getFormattedPrice();
                // read productResult.title
                productResultTitle = productResult.getTitle();
                // read productResult.subTitle
                productResultSubTitle = productResult.getSubTitle();
                // read productResult.showType
                productResultShowType = productResult.getShowType();
            }


            productResultSubTitleNull = productResultSubTitle == null;
            // Putting the constant first also handles a null show type, which gives false.
            productResultShowTypeEqualsStringRecommended = "recommended".equals(productResultShowType);
            productResultShowTypeNull = productResultShowType == null;
            // These branches only set extra bits on the local copy; every later test uses the 0x5
            // or 0x6 masks, which share no bits with them, so they do not change which views are
            // written.
            if ((dirtyFlags & 0x5L) != 0) {
                if(productResultSubTitleNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(productResultShowTypeEqualsStringRecommended) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(productResultShowTypeNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // subtitle is hidden when there is none
            productResultSubTitleNullViewGONEViewVISIBLE = productResultSubTitleNull ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            // A badge drawable is picked even when the show type is null: any value other than
            // exactly "recommended" gets img_permanent. For example, "recommended" shows
            // img_recommended, "other" shows img_permanent, and null keeps img_permanent but sets
            // the badge to GONE.
            if (productResultShowTypeEqualsStringRecommended) {
                textViewReadContextRecommendedDrawableImgRecommendedTextViewReadContextPermanentDrawableImgPermanent = DrawableResources.getDrawable(mBadgeImage.getContext(), R.drawable.img_recommended);
            }
            else {
                textViewReadContextRecommendedDrawableImgRecommendedTextViewReadContextPermanentDrawableImgPermanent = DrawableResources.getDrawable(mBadgeImage.getContext(), R.drawable.img_permanent);
            }
            // badge is hidden when no show type is set
            productResultShowTypeNullViewGONEViewVISIBLE = productResultShowTypeNull ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }

        // Bit 0x2 or 0x4 means the flag changed or a full pass is due. safeUnbox turns a null flag
        // into false, so an unset flag gives the non-recommended styling.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewDataBindingSafeUnboxRecommended = ViewDataBinding.safeUnbox(recommended);
            if ((dirtyFlags & 0x6L) != 0) {
                if(ViewDataBindingSafeUnboxRecommended) {
                        dirtyFlags |= 0x15100L;
                }
                else {
                        dirtyFlags |= 0xa880L;
                }
            }
            // All three text colors come from the same pair of color resources, color_ffe0bc when
            // recommended and color_e6ffffff otherwise, each read through the view that will use
            // it.
            colorRecommendedViewTextColorColor_ffe0bcViewTextColorColor_e6ffffffColorColor_e6ffffff = ViewDataBindingSafeUnboxRecommended ? ViewDataBinding.getColorFromResource(mPriceText, R.color.color_ffe0bc) : ViewDataBinding.getColorFromResource(mPriceText, R.color.color_e6ffffff);
            colorRowRecommendedViewColorColor_ffe0bcColorColor_e6ffffff = ViewDataBindingSafeUnboxRecommended ? ViewDataBinding.getColorFromResource(mSubTitleText, R.color.color_ffe0bc) : ViewDataBinding.getColorFromResource(mSubTitleText, R.color.color_e6ffffff);
            colorRecommendedViewColorColor_ffe0bcViewColorColor_e6ffffffColorColor_e6ffffff = ViewDataBindingSafeUnboxRecommended ? ViewDataBinding.getColorFromResource(mTitleText, R.color.color_ffe0bc) : ViewDataBinding.getColorFromResource(mTitleText, R.color.color_e6ffffff);
            // A recommended row gets the shape_252525_fbd6aa_r12_w2 background and any other row
            // gets shape_141414_2c2f36_r12_w2, both loaded with the root layout's context.
            if(ViewDataBindingSafeUnboxRecommended) {
                colorRecommendedViewBackgroundViewBackgroundDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_141414_2c2f36_r12_w2 = DrawableResources.getDrawable(mRootLayout.getContext(), R.drawable.shape_252525_fbd6aa_r12_w2);
            }
            else {
                colorRecommendedViewBackgroundViewBackgroundDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_141414_2c2f36_r12_w2 = DrawableResources.getDrawable(mRootLayout.getContext(), R.drawable.shape_141414_2c2f36_r12_w2);
            }
        }
        // Styling is applied only when the flag changes or a full pass runs, so a new product on
        // its own keeps the current colors and background.
        if ((dirtyFlags & 0x6L) != 0) {
            BackgroundBindingAdapter.setBackground(this.mRootLayout, colorRecommendedViewBackgroundViewBackgroundDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_252525_fbd6aa_r12_w2RootLayoutGetContextDrawableShape_141414_2c2f36_r12_w2);
            this.mPriceText.setTextColor(colorRecommendedViewTextColorColor_ffe0bcViewTextColorColor_e6ffffffColorColor_e6ffffff);
            this.mSubTitleText.setTextColor(colorRowRecommendedViewColorColor_ffe0bcColorColor_e6ffffff);
            this.mTitleText.setTextColor(colorRecommendedViewColorColor_ffe0bcViewColorColor_e6ffffffColorColor_e6ffffff);
        }
        // Visibility is written in the same pass as the text, so a subtitle that becomes null is
        // both cleared and hidden, and one that comes back is shown again.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageViewBindings.setImageDrawable(this.mBadgeImage, textViewReadContextRecommendedDrawableImgRecommendedTextViewReadContextPermanentDrawableImgPermanent);
            this.mBadgeImage.setVisibility(productResultShowTypeNullViewGONEViewVISIBLE);
            TextBindingAdapter.setText(this.mPriceText, productResultFormattedPrice);
            TextBindingAdapter.setText(this.mSubTitleText, productResultSubTitle);
            this.mSubTitleText.setVisibility(productResultSubTitleNullViewGONEViewVISIBLE);
            TextBindingAdapter.setText(this.mTitleText, productResultTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): productResult
        flag 1 (0x2L): recommended
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
