/*
 * Declares the data-binding holder for the VIP fragment layout: thirty-six views as final fields
 * plus a slot for a VipViewModel, with the concrete binding left to a subclass. The static inflate
 * methods go through ViewDataBinding.inflateInternal with no parent and attachToParent false, so
 * these methods never attach the result and the caller places its root. setBindingComponent is
 * abstract, so the subclass decides what storing the model does to the binding state.
 */
package app.binding;

import android.view.LayoutInflater;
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;

import io.supercharge.shimmerlayout.ShimmerLayout;
import vip.VipViewModel;

public abstract class VipFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout defaultContent;

    @NonNull
    public final LinearLayout errorGroup;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCenter;

    @NonNull
    public final ImageView ivUser;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout couponTipsLayout;

    @NonNull
    public final ConstraintLayout vipLayout;

    @NonNull
    public final LinearLayout loadingGroup;

    @NonNull
    public final ImageView loadingImageView;

    @NonNull
    public final TextView loadingMessage;

    /**
     * In VipFragmentBindingImpl this view comes from slot 0, which has no entry in its viewIdMap.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView networkLoss;

    @NonNull
    public final ImageView requestFailed;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final RelativeLayout vipBuyLayout;

    @NonNull
    public final RecyclerView featuresRecycler;

    @NonNull
    public final RecyclerView vipRecycler;

    @NonNull
    public final ShimmerLayout shimmerLayout;

    @NonNull
    public final TextView subscriptionInfoText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView couponTipsText;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final TextView payMoneyText;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final TextView restoreText;

    @NonNull
    public final TextView subscriptionManagementText;

    @NonNull
    public final TextView termsOfServiceText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView topTitleText;

    @NonNull
    public final TextView userIdText;

    @NonNull
    public final TextView vipDesText;

    @NonNull
    public final TextView vipTipsText;

    /**
     * Typed as a plain View, so callers get no widget-specific API from it.
     */
    @NonNull
    public final View downHint;

    @NonNull
    public final ConstraintLayout vipContentGroup;

    /**
     * Holds the model set through setBindingComponent; it stays null until that setter runs,
     * because the constructor's _bindingComponent goes only to the superclass.
     */
    protected VipViewModel bindingComponent;

    /**
     * Receives every view already resolved by the subclass and passes the component, root and
     * field count on to ViewDataBinding before storing the views.
     */
    protected VipFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
            ImageView ivBack, ImageView ivCenter, ImageView ivUser, LinearLayout bottomLayout,
            LinearLayout couponTipsLayout, ConstraintLayout vipLayout, LinearLayout loadingGroup,
            ImageView loadingImageView, TextView loadingMessage, ConstraintLayout contentLayout,
            ImageView networkLoss, ImageView requestFailed, Button retryButton,
            RelativeLayout vipBuyLayout, RecyclerView featuresRecycler, RecyclerView vipRecycler,
            ShimmerLayout shimmerLayout, TextView subscriptionInfoText, Toolbar toolbar,
            TextView couponTipsText, TextView logoutText, TextView payMoneyText,
            TextView privacyPolicyText, TextView restoreText, TextView subscriptionManagementText,
            TextView termsOfServiceText, TextView titleText, TextView topTitleText,
            TextView userIdText, TextView vipDesText, TextView vipTipsText, View downHint,
            ConstraintLayout vipContentGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.defaultContent = defaultContent;
        this.errorGroup = errorGroup;
        this.errorMessage = errorMessage;
        this.ivBack = ivBack;
        this.ivCenter = ivCenter;
        this.ivUser = ivUser;
        this.bottomLayout = bottomLayout;
        this.couponTipsLayout = couponTipsLayout;
        this.vipLayout = vipLayout;
        this.loadingGroup = loadingGroup;
        this.loadingImageView = loadingImageView;
        this.loadingMessage = loadingMessage;
        this.contentLayout = contentLayout;
        this.networkLoss = networkLoss;
        this.requestFailed = requestFailed;
        this.retryButton = retryButton;
        this.vipBuyLayout = vipBuyLayout;
        this.featuresRecycler = featuresRecycler;
        this.vipRecycler = vipRecycler;
        this.shimmerLayout = shimmerLayout;
        this.subscriptionInfoText = subscriptionInfoText;
        this.toolbar = toolbar;
        this.couponTipsText = couponTipsText;
        this.logoutText = logoutText;
        this.payMoneyText = payMoneyText;
        this.privacyPolicyText = privacyPolicyText;
        this.restoreText = restoreText;
        this.subscriptionManagementText = subscriptionManagementText;
        this.termsOfServiceText = termsOfServiceText;
        this.titleText = titleText;
        this.topTitleText = topTitleText;
        this.userIdText = userIdText;
        this.vipDesText = vipDesText;
        this.vipTipsText = vipTipsText;
        this.downHint = downHint;
        this.vipContentGroup = vipContentGroup;
    }

    @NonNull
    public static VipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.f_2.d();
        // Delegates with a null component, so the binding is inflated without a binding component.
        return inflate(inflater, null);
    }

    @NonNull
    public static VipFragmentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // The cast requires the binding that inflateInternal builds for wm_fragment_vip to be a
        // VipFragmentBinding; any other type throws ClassCastException.
        return (VipFragmentBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.wm_fragment_vip,
                null, false, component);
    }

    /**
     * The implementation decides whether setting the model also changes the binding's dirty state.
     */
    public abstract void setBindingComponent(@Nullable VipViewModel bindingComponent);
}
