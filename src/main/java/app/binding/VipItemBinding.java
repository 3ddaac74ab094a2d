/*
 * Abstract data-binding class for one VIP product row. It exposes the row's layouts and text views
 * as final fields and declares setters for the product and vip variables. It inflates
 * wm_list_vip_item through the data-binding runtime with no binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.liusheng.metronome.AppResources;
import com.velrania.pay.base.product.IAPProductResult;

public abstract class VipItemBinding extends ViewDataBinding {
  /**
   * Supplies the title and formatted price that the implementation writes into the row.
   */
  protected IAPProductResult product;

  /**
   * A boxed Boolean, so it may be null; the implementation unboxes null as false.
   */
  protected Boolean vip;

  public final ConstraintLayout rootLayout;

  public final LinearLayout permanentLayout;

  public final LinearLayout timeLayout;

  public final TextView hourText;

  public final TextView minuteText;

  public final TextView originalPriceText;

  public final TextView priceText;

  public final TextView secondText;

  public final TextView titleText;

  protected VipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout permanentLayout, LinearLayout timeLayout,
      TextView hourText, TextView minuteText, TextView originalPriceText, TextView priceText,
      TextView secondText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.permanentLayout = permanentLayout;
    this.timeLayout = timeLayout;
    this.hourText = hourText;
    this.minuteText = minuteText;
    this.originalPriceText = originalPriceText;
    this.priceText = priceText;
    this.secondText = secondText;
    this.titleText = titleText;
  }

  public abstract void setProduct(IAPProductResult product);

  public abstract void setVip(Boolean vip);

  public static VipItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflateInternal(inflater, root, attachToRoot, null);
  }

  public static VipItemBinding inflateInternal(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only when the layout's binding is a VipItemBinding, such as
    // VipItemBindingImpl.
    return (VipItemBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.wm_list_vip_item, root, attachToRoot, component);
  }
}
