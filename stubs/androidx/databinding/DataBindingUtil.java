package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for androidx.databinding.DataBindingUtil (data-binding runtime, not served): inflates
 * a layout and asks the generated mappers for its binding.
 */
public class DataBindingUtil {
  /**
   * Binds only the last added child; the library binds every child the inflated layout added, as
   * when a merge adds several.
   */
  private static final DataBinderMapper mapper = new DataBinderMapperImpl();
  private static DataBindingComponent defaultComponent = null;

  public static DataBindingComponent getDefaultComponent() {
    return defaultComponent;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
    View root = inflater.inflate(layoutId, parent, attachToParent);
    if (attachToParent && parent != null) {
      // inflate returned the parent: the layout's root is the child just added
      root = parent.getChildAt(parent.getChildCount() - 1);
    }
    return bind(component, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root,
      int layoutId) {
    return (T) mapper.getDataBinder(component, root, layoutId);
  }
}
