/*
 * Base type for a list row binding that shows one feature string. The static inflate methods
 * inflate the wm_list_features_item layout through the data binding machinery and return the
 * concrete binding, and callers then push the text in through setFeatureText, which the subclass
 * turns into a view update.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.common.R;

public abstract class FeatureItemBinding extends ViewDataBinding {

    // Variable Setters
    public abstract void setFeatureText( String FeatureText);

    // The variables
    protected String mFeatureText;

    protected FeatureItemBinding(Object cmp, View view, int localFieldCount) {
        super(cmp, view, localFieldCount);
    }

    public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }


    public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FeatureItemBinding)inflateInternal(inflater, R.layout.wm_list_features_item, viewGroup, attachToRoot, bindingComponent);
    }
}
