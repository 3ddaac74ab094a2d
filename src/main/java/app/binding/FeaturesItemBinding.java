/*
 * Abstract data-binding class for one features list row. It exposes the icon, check and info views
 * as final fields and holds the featureText variable for subclasses to bind. It inflates
 * wm_list_features_item through the data-binding runtime with no binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.liusheng.metronome.AppResources;

public abstract class FeaturesItemBinding extends ViewDataBinding {
  protected String featureText;

  public final ImageView iconView;

  public final ImageView checkView;

  public final TextView infoView;

  protected FeaturesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, ImageView checkView, TextView infoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.checkView = checkView;
    this.infoView = infoView;
  }

  /**
   * Implementations store the text and schedule a rebind that writes it into the label.
   */
  public abstract void setFeatureText(String featureText);

  public static FeaturesItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflateInternal(inflater, root, attachToRoot, null);
  }

  public static FeaturesItemBinding inflateInternal(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only when the layout's binding is a FeaturesItemBinding, such as
    // FeaturesItemBindingImpl.
    return (FeaturesItemBinding)ViewDataBinding.inflateInternal(inflater, AppResources.layout.wm_list_features_item, root, attachToRoot, component);
  }
}
