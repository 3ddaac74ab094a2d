/*
 * Declares the data binding base for the premium screen: it holds references to the screen's views
 * and the view model that drives them, while the binding logic lives in a subclass.
 * ActivityPremiumBindingImpl builds the view array and passes each entry to this constructor in a
 * fixed order. Its executeBindings then reads mViewModel to recolor the five plan cards, their
 * titles and their labels.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import premium.PremiumViewModel;

/**
 * Every view field is final and set only in the constructor, so the view references stay fixed for
 * the binding's lifetime.
 */
public abstract class ActivityPremiumBinding extends ViewDataBinding {

    /**
     * The five card containers whose backgrounds the subclass swaps according to the selected plan
     * value, 0 to 4.
     */
    public final ConstraintLayout cardYearly;
    public final ConstraintLayout cardQuarterly;
    public final ConstraintLayout cardMonthly;
    public final ConstraintLayout cardLifetime;
    public final ConstraintLayout cardTrial;
    public final TextView couponHour;
    public final TextView couponMinute;
    public final TextView couponSecond;
    public final ImageView ivBack;
    public final ImageView ivCenter;
    public final ImageView ivPermanent;
    public final ImageView ivRecommended;
    public final LinearLayout llBottomLayout;
    public final LinearLayout llCoupon;
    public final LinearLayout llVip;
    /**
     * The root view of the layout, taken from slot 0 of the subclass's binding array.
     */
    public final ConstraintLayout rootLayout;
    public final RelativeLayout rlVipBuy;
    public final LinearLayout shimmerLayout;
    public final Toolbar toolBar;
    /**
     * The five fields ending in Title get their colors from the subclass's executeBindings; the
     * other text views declared here are not touched there.
     */
    public final TextView tvQuarterlyTitle;
    public final TextView tvYearlyTitle;
    public final TextView tvMonth;
    public final TextView tvMonth1;
    public final TextView tvMonthlyTitle;
    public final TextView tvLifetimeTitle;
    public final TextView tvPayMoney;
    public final TextView tvTrialTitle;
    public final TextView tvPrivacypollcy;
    public final TextView tvRestore;
    public final TextView tvTermsOfService;
    public final TextView tvTitle;
    public final TextView tvVipTips;

    /**
     * Read by the subclass in executeBindings; when it is null, the price counts as absent and the
     * plan value falls back to 0.
     */
    protected PremiumViewModel mViewModel;

    /**
     * localFieldCount is the number of observed fields the subclass tracks, 1 for the price
     * LiveData; the remaining arguments are stored in the matching fields in the order given.
     */
    protected ActivityPremiumBinding(Object coreObjectMap, View origin, int localFieldCount, ConstraintLayout cardYearly, ConstraintLayout cardQuarterly, ConstraintLayout cardMonthly, ConstraintLayout cardLifetime, ConstraintLayout cardTrial, TextView couponHour, TextView couponMinute, TextView couponSecond, ImageView ivBack, ImageView ivCenter, ImageView ivPermanent, ImageView ivRecommended, LinearLayout llBottomLayout, LinearLayout llCoupon, LinearLayout llVip, ConstraintLayout rootLayout, RelativeLayout rlVipBuy, LinearLayout shimmerLayout, Toolbar toolBar, TextView tvQuarterlyTitle, TextView tvYearlyTitle, TextView tvMonth, TextView tvMonth1, TextView tvMonthlyTitle, TextView tvLifetimeTitle, TextView tvPayMoney, TextView tvTrialTitle, TextView tvPrivacypollcy, TextView tvRestore, TextView tvTermsOfService, TextView tvTitle, TextView tvVipTips) {
        super(coreObjectMap, origin, localFieldCount);
        this.cardYearly = cardYearly;
        this.cardQuarterly = cardQuarterly;
        this.cardMonthly = cardMonthly;
        this.cardLifetime = cardLifetime;
        this.cardTrial = cardTrial;
        this.couponHour = couponHour;
        this.couponMinute = couponMinute;
        this.couponSecond = couponSecond;
        this.ivBack = ivBack;
        this.ivCenter = ivCenter;
        this.ivPermanent = ivPermanent;
        this.ivRecommended = ivRecommended;
        this.llBottomLayout = llBottomLayout;
        this.llCoupon = llCoupon;
        this.llVip = llVip;
        this.rootLayout = rootLayout;
        this.rlVipBuy = rlVipBuy;
        this.shimmerLayout = shimmerLayout;
        this.toolBar = toolBar;
        this.tvQuarterlyTitle = tvQuarterlyTitle;
        this.tvYearlyTitle = tvYearlyTitle;
        this.tvMonth = tvMonth;
        this.tvMonth1 = tvMonth1;
        this.tvMonthlyTitle = tvMonthlyTitle;
        this.tvLifetimeTitle = tvLifetimeTitle;
        this.tvPayMoney = tvPayMoney;
        this.tvTrialTitle = tvTrialTitle;
        this.tvPrivacypollcy = tvPrivacypollcy;
        this.tvRestore = tvRestore;
        this.tvTermsOfService = tvTermsOfService;
        this.tvTitle = tvTitle;
        this.tvVipTips = tvVipTips;
    }

}
