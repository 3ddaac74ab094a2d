/*
 * Declares the abstract binding for the wm_fragment_vip layout. It holds final references to the
 * layout's views plus a protected VipViewModel that subclasses store through setViewModel. The
 * static inflate overloads inflate the layout through the data-binding runtime and cast the result
 * to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.common.R;

import viewmodel.VipViewModel;

public abstract class VipFragmentBinding extends ViewDataBinding {
  public final ImageView backIcon;

  /**
   * Stays null until a subclass's setViewModel stores a model; code reading it must tolerate null
   * before then.
   */
  protected VipViewModel viewModel;

  /**
   * Positional arguments are stored into fields of the same names, so a subclass must pass the
   * views in exactly this order. The fields are declared after the constructor, but Java still
   * requires each final one to be assigned here exactly once.
   */
  protected VipFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout headerLayout, TextView titleText,
      ImageView backIcon, ImageView closeIcon, ImageView shareIcon, LinearLayout contentLayout,
      ConstraintLayout footerLayout, LinearLayout actionLayout, ImageView logoIcon,
      TextView priceText, ConstraintLayout bannerLayout, ImageView imageOne, ImageView imageTwo,
      Button subscribeButton, RelativeLayout buyLayout, RecyclerView listOne, RecyclerView listTwo,
      LinearLayout bottomLayout, TextView descText, Toolbar toolbar, TextView textOne,
      TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix,
      TextView textSeven, TextView textEight, TextView textNine, TextView textTen, View spacerView,
      ConstraintLayout groupLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.shareIcon = shareIcon;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.actionLayout = actionLayout;
    this.logoIcon = logoIcon;
    this.priceText = priceText;
    this.bannerLayout = bannerLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.subscribeButton = subscribeButton;
    this.buyLayout = buyLayout;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.bottomLayout = bottomLayout;
    this.descText = descText;
    this.toolbar = toolbar;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.spacerView = spacerView;
    this.groupLayout = groupLayout;
  }

  /**
   * The three-argument overload always passes a null component to the four-argument overload.
   */
  public static VipFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static VipFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding the runtime creates for it. The
    // cast throws ClassCastException if that binding is not a VipFragmentBinding.
    return (VipFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wm_fragment_vip, root, attachToRoot, component);
  }

  /**
   * Subclasses decide how a new model is stored and whether a rebind follows.
   */
  public abstract void setViewModel(VipViewModel viewModel);

  public final ConstraintLayout rootLayout;

  public final LinearLayout headerLayout;

  public final TextView titleText;

  public final ImageView closeIcon;

  public final ImageView shareIcon;

  public final LinearLayout contentLayout;

  public final ConstraintLayout footerLayout;

  public final LinearLayout actionLayout;

  public final ImageView logoIcon;

  public final TextView priceText;

  public final ConstraintLayout bannerLayout;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final Button subscribeButton;

  public final RelativeLayout buyLayout;

  public final RecyclerView listOne;

  public final RecyclerView listTwo;

  public final LinearLayout bottomLayout;

  public final TextView descText;

  public final Toolbar toolbar;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final TextView textSix;

  public final TextView textSeven;

  public final TextView textEight;

  public final TextView textNine;

  public final TextView textTen;

  /**
   * A plain View with no widget type, kept only so code can reach the view itself.
   */
  public final View spacerView;

  public final ConstraintLayout groupLayout;
}
