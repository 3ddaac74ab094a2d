/*
 * Implements the premium screen binding: it locates views by id and by tag, observes the view
 * model's price LiveData, and recolors five plan cards so that only the one matching the current
 * value looks selected. Changes arrive through onFieldChange or markDirty, which set bits in
 * pendingFlags under the instance lock and request a rebind. executeBindings later takes and
 * clears those bits, reads the price, and applies backgrounds and text colors. hasPendingBindings
 * reports whether any bit is still set.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.example.liusheng.metronome.R;

import adapters.BackgroundBindingAdapter;
import premium.PremiumViewModel;
import resources.DrawableResources;

public class ActivityPremiumBindingImpl extends ActivityPremiumBinding {

    /**
     * Maps the ids of views referenced only by id to their slots 16 to 36 in the array built by
     * mapBindings; slots 0 to 15 are filled from the views' binding tags instead.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set; the constructor's markDirty then replaces it with 4, which still
     * passes the (pendingFlags & 7) test in executeBindings.
     */
    private long pendingFlags = -1L;
    /**
     * Plan label text views held only here, taken from binding slots 11, 14, 2, 5 and 8, since the
     * base class has no fields for them.
     */
    private final TextView tvQuarterlyLabel;
    private final TextView tvYearlyLabel;
    private final TextView tvTrialLabel;
    private final TextView tvLifetimeLabel;
    private final TextView tvMonthlyLabel;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_center, 16);
        viewIdMap.put(R.id.tool_bar, 17);
        viewIdMap.put(R.id.iv_back, 18);
        viewIdMap.put(R.id.tv_title, 19);
        viewIdMap.put(R.id.tv_restore, 20);
        viewIdMap.put(R.id.ll_vip, 21);
        viewIdMap.put(R.id.tv_vip_tips, 22);
        viewIdMap.put(R.id.iv_permanent, 23);
        viewIdMap.put(R.id.ll_coupon, 24);
        viewIdMap.put(R.id.coupon_hour, 25);
        viewIdMap.put(R.id.coupon_minute, 26);
        viewIdMap.put(R.id.coupon_second, 27);
        viewIdMap.put(R.id.iv_recommended, 28);
        viewIdMap.put(R.id.tv_month, 29);
        viewIdMap.put(R.id.tv_month_1, 30);
        viewIdMap.put(R.id.ll_bottom_layout, 31);
        viewIdMap.put(R.id.shimmerLayout, 32);
        viewIdMap.put(R.id.rl_vip_buy, 33);
        viewIdMap.put(R.id.tv_pay_money, 34);
        viewIdMap.put(R.id.tv_privacypollcy, 35);
        viewIdMap.put(R.id.tv_terms_of_service, 36);
    }


    public ActivityPremiumBindingImpl(DataBindingComponent coreObj, View origin) {
        // 37 is the size of the binding array: one slot for each index up to 36, the largest value
        // in viewIdMap.
        this(coreObj, origin, mapBindings(coreObj, origin, 37, null, viewIdMap));
    }

    private ActivityPremiumBindingImpl(DataBindingComponent coreObjectMap, View subject, Object[] bindings) {
        // Each card sits at slot n, with its label at n+1 and its title at n+2, for n = 1 (trial),
        // 4 (lifetime), 7 (monthly), 10 (quarterly) and 13 (yearly); slot 0 is the root.
        super(coreObjectMap, subject, 1, (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[1], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (ImageView) bindings[18], (ImageView) bindings[16], (ImageView) bindings[23], (ImageView) bindings[28], (LinearLayout) bindings[31], (LinearLayout) bindings[24], (LinearLayout) bindings[21], (ConstraintLayout) bindings[0], (RelativeLayout) bindings[33], (LinearLayout) bindings[32], (Toolbar) bindings[17], (TextView) bindings[12], (TextView) bindings[15], (TextView) bindings[29], (TextView) bindings[30], (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[34], (TextView) bindings[3], (TextView) bindings[35], (TextView) bindings[20], (TextView) bindings[36], (TextView) bindings[19], (TextView) bindings[22]);
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.cardYearly.setTag(null);
        this.cardQuarterly.setTag(null);
        this.cardMonthly.setTag(null);
        this.cardLifetime.setTag(null);
        this.cardTrial.setTag(null);
        this.rootLayout.setTag(null);
        tvQuarterlyLabel = (TextView) bindings[11];
        tvQuarterlyLabel.setTag(null);
        tvYearlyLabel = (TextView) bindings[14];
        tvYearlyLabel.setTag(null);
        tvTrialLabel = (TextView) bindings[2];
        tvTrialLabel.setTag(null);
        tvLifetimeLabel = (TextView) bindings[5];
        tvLifetimeLabel.setTag(null);
        tvMonthlyLabel = (TextView) bindings[8];
        tvMonthlyLabel.setTag(null);
        this.tvQuarterlyTitle.setTag(null);
        this.tvYearlyTitle.setTag(null);
        this.tvMonthlyTitle.setTag(null);
        this.tvLifetimeTitle.setTag(null);
        this.tvTrialTitle.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(subject);
        // Requests the first rebind so the cards are colored as soon as the binding exists.
        this.markDirty();
    }

    /**
     * Called for local field 0, the price LiveData; fieldId 0 means the whole value changed, so it
     * sets bit 1 and returns true to schedule a rebind, while any other fieldId is ignored.
     */
    private boolean onPriceChanged(LiveData<Integer> observer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Overwrites the flags rather than OR-ing into them, dropping any earlier bits, then asks
     * through requestRebind for executeBindings to run later.
     */
    public void markDirty() {
        synchronized (this) {
            this.pendingFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so every other id reports no change.
        switch (localFieldId) {
            case 0:
                return this.onPriceChanged((LiveData<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        // Takes and clears the flags in one locked step, so a change that arrives while binding
        // runs sets new bits and triggers another pass instead of being lost.
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        PremiumViewModel mViewModel = this.mViewModel;
        Drawable cardYearlyBgDra = null;
        Drawable cardQuarterlyBgDra = null;
        Drawable cardMonthlyBgDra = null;
        Drawable cardLifetimeBgDra = null;
        Drawable cardTrialBgDra = null;
        int tvQuarterlyLabelColor = 0;
        int tvYearlyLabelColor = 0;
        int tvTrialLabelColor = 0;
        int tvLifetimeLabelColor = 0;
        int tvMonthlyLabelColor = 0;
        int tvQuarterlyTitleColor = 0;
        int tvYearlyTitleColor = 0;
        int tvMonthlyTitleColor = 0;
        int tvLifetimeTitleColor = 0;
        int tvTrialTitleColor = 0;
        // The low three bits include the price-change bit 1 and the markDirty value 4; when none
        // of them is set, nothing below runs and the views keep their current look.
        if ((pendingFlags & 7L) != 0L) {
            LiveData price = null;
            if (mViewModel != null) {
                price = mViewModel.price;
            }
            // Re-registers the observer on every pass, so if the view model or its price LiveData
            // object is replaced, the binding follows the new one; passing null drops the
            // observation.
            this.updateLiveDataRegistration(0, price);
            // safeUnbox turns a null view model, a null LiveData or a null value into 0, which
            // selects the trial card; a value outside 0 to 4 selects no card.
            int priceType = ViewDataBinding.safeUnbox(price != null ? (Integer) price.getValue() : null);
            boolean price1Select = priceType == 1;
            boolean price2Select = priceType == 2;
            boolean price3Select = priceType == 3;
            boolean price0Select = priceType == 0;
            boolean price4Select = priceType == 4;
            if ((pendingFlags & 7L) != 0L) {
                if (price1Select) {
                    pendingFlags |= 67109184L;
                } else {
                    pendingFlags |= 33554592L;
                }
            }
            if ((pendingFlags & 7L) != 0L) {
                if (price2Select) {
                    pendingFlags |= 4460544L;
                } else {
                    pendingFlags |= 2230272L;
                }
            }
            if ((pendingFlags & 7L) != 0L) {
                if (price3Select) {
                    pendingFlags |= 269485056L;
                } else {
                    pendingFlags |= 134742528L;
                }
            }
            if ((pendingFlags & 7L) != 0L) {
                if (price0Select) {
                    pendingFlags |= 5368725504L;
                } else {
                    pendingFlags |= 2684362752L;
                }
            }
            if ((pendingFlags & 7L) != 0L) {
                if (price4Select) {
                    pendingFlags |= 16842768L;
                } else {
                    pendingFlags |= 8421384L;
                }
            }
            // Each card matches one value: 1 lifetime, 2 monthly, 3 quarterly, 0 trial, 4 yearly.
            // The matching card, its title and its label get the first drawable and color, and all
            // others get the second; for example, price 3 gives the quarterly card the first
            // drawable and the other four the second.
            cardLifetimeBgDra = DrawableResources.getDrawable(this.cardLifetime.getContext(), price1Select ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
            tvLifetimeTitleColor = ViewDataBinding.getColorFromResource(this.tvLifetimeTitle, price1Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            tvLifetimeLabelColor = ViewDataBinding.getColorFromResource(this.tvLifetimeLabel, price1Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            cardMonthlyBgDra = DrawableResources.getDrawable(this.cardMonthly.getContext(), price2Select ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
            tvMonthlyTitleColor = ViewDataBinding.getColorFromResource(this.tvMonthlyTitle, price2Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            tvMonthlyLabelColor = ViewDataBinding.getColorFromResource(this.tvMonthlyLabel, price2Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            cardQuarterlyBgDra = DrawableResources.getDrawable(this.cardQuarterly.getContext(), price3Select ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
            tvQuarterlyTitleColor = ViewDataBinding.getColorFromResource(this.tvQuarterlyTitle, price3Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            tvQuarterlyLabelColor = ViewDataBinding.getColorFromResource(this.tvQuarterlyLabel, price3Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            tvTrialTitleColor = ViewDataBinding.getColorFromResource(this.tvTrialTitle, price0Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            cardTrialBgDra = DrawableResources.getDrawable(this.cardTrial.getContext(), price0Select ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
            tvTrialLabelColor = ViewDataBinding.getColorFromResource(this.tvTrialLabel, price0Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            cardYearlyBgDra = DrawableResources.getDrawable(this.cardYearly.getContext(), price4Select ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
            tvYearlyLabelColor = ViewDataBinding.getColorFromResource(this.tvYearlyLabel, price4Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            tvYearlyTitleColor = ViewDataBinding.getColorFromResource(this.tvYearlyTitle, price4Select ? R.color.color_ffe0bc : R.color.color_e6ffffff);
        }
        // Applies the computed values under the same bit test; backgrounds go through
        // BackgroundBindingAdapter, while text colors are set directly.
        if ((pendingFlags & 7L) != 0L) {
            BackgroundBindingAdapter.setBackground(this.cardYearly, cardYearlyBgDra);
            BackgroundBindingAdapter.setBackground(this.cardQuarterly, cardQuarterlyBgDra);
            BackgroundBindingAdapter.setBackground(this.cardMonthly, cardMonthlyBgDra);
            BackgroundBindingAdapter.setBackground(this.cardLifetime, cardLifetimeBgDra);
            BackgroundBindingAdapter.setBackground(this.cardTrial, cardTrialBgDra);
            this.tvQuarterlyLabel.setTextColor(tvQuarterlyLabelColor);
            this.tvYearlyLabel.setTextColor(tvYearlyLabelColor);
            this.tvTrialLabel.setTextColor(tvTrialLabelColor);
            this.tvLifetimeLabel.setTextColor(tvLifetimeLabelColor);
            this.tvMonthlyLabel.setTextColor(tvMonthlyLabelColor);
            this.tvQuarterlyTitle.setTextColor(tvQuarterlyTitleColor);
            this.tvYearlyTitle.setTextColor(tvYearlyTitleColor);
            this.tvMonthlyTitle.setTextColor(tvMonthlyTitleColor);
            this.tvLifetimeTitle.setTextColor(tvLifetimeTitleColor);
            this.tvTrialTitle.setTextColor(tvTrialTitleColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags == 0L) return false;
        }
        return true;
    }


}
