/*
 * Declares the abstract binding for a screen layout. It holds one public final reference for each
 * view the layout exposes. A concrete subclass, such as GameActivityBindingImpl, finds the views
 * and passes them to the constructor, which stores each one exactly once. Callers then reach the
 * views through these fields instead of looking each one up by id.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GameActivityBindingBase extends ViewDataBinding {
  public final ConstraintLayout defaultContent;

  public final LinearLayout errorGroup;

  public final TextView errorMessage;

  public final ImageView ivBack;

  public final ImageView ivCenter;

  public final LinearLayout llBottomLayout;

  public final LinearLayout llVip;

  public final LinearLayout loadingGroup;

  public final ImageView loadingImageView;

  public final TextView loadingMessage;

  /**
   * In GameActivityBindingImpl this is the root view, taken from slot 0 of the bindings array
   * rather than from an id lookup.
   */
  public final ConstraintLayout main;

  public final ImageView networkLoss;

  public final ImageView requestFailed;

  public final Button retryButton;

  public final RelativeLayout rlVipBuy;

  public final RecyclerView rvFeatures;

  public final RecyclerView rvVip;

  public final LinearLayout shimmerLayout;

  public final TextView subscriptionInfoTextView;

  public final Toolbar toolBar;

  public final TextView tvPayMoney;

  public final TextView tvPrivacypollcy;

  public final TextView tvRestore;

  public final TextView tvSubscriptionManagement;

  public final TextView tvTermsOfService;

  public final TextView tvTitle;

  public final TextView tvVipDes;

  public final TextView tvVipTips;

  public final View vDownHint;

  public final ConstraintLayout vipContentGroup;

  /**
   * Arguments are matched purely by position, so their order must match the subclass's super call.
   * Swapping two arguments of the same type, such as two TextViews, still compiles but silently
   * binds each field to the other view.
   */
  protected GameActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout llVip,
      LinearLayout loadingGroup, ImageView loadingImageView, TextView loadingMessage,
      ConstraintLayout main, ImageView networkLoss, ImageView requestFailed, Button retryButton,
      RelativeLayout rlVipBuy, RecyclerView rvFeatures, RecyclerView rvVip,
      LinearLayout shimmerLayout, TextView subscriptionInfoTextView, Toolbar toolBar,
      TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvTitle,
      TextView tvVipDes, TextView tvVipTips, View vDownHint, ConstraintLayout vipContentGroup) {
    // The local field count tells the data-binding runtime how many observable locals to track;
    // GameActivityBindingImpl passes 0, so nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final, so this constructor is the only place each view can be set, and it
    // must assign all of them.
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.llVip = llVip;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.rvFeatures = rvFeatures;
    this.rvVip = rvVip;
    this.shimmerLayout = shimmerLayout;
    this.subscriptionInfoTextView = subscriptionInfoTextView;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTitle = tvTitle;
    this.tvVipDes = tvVipDes;
    this.tvVipTips = tvVipTips;
    this.vDownHint = vDownHint;
    this.vipContentGroup = vipContentGroup;
  }
}
