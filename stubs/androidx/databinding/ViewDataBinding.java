package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for androidx.databinding.ViewDataBinding (data-binding runtime, not served). Holds the
 * root view, collects the bound views from the layout's tags ("layout/..", "binding_N") and ids,
 * runs the subclass's bindings on the main thread after a change, and re-binds when an observed
 * LiveData changes while a lifecycle owner is set.
 */
public abstract class ViewDataBinding {
  private static final Map<View, ViewDataBinding> rootBindings = new WeakHashMap<>();
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final View root;
  private final LiveData<?>[] observed;
  private final Observer<?>[] observers;
  private LifecycleOwner lifecycleOwner;
  private boolean rebindPending;
  private final Runnable rebind = () -> {
    rebindPending = false;
    executePendingBindings();
  };

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    this.root = root;
    this.observed = new LiveData<?>[localFieldCount];
    this.observers = new Observer<?>[localFieldCount];
  }

  public View getRoot() {
    return root;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  protected abstract void executeBindings();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  /** Runs the pending bindings now. */
  public void executePendingBindings() {
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  /** Schedules the bindings to run on the main thread. */
  protected void requestRebind() {
    // Unlike the library, this does not skip the rebind while a set lifecycle owner is below
    // STARTED, and it posts to a Handler, not the Choreographer.
    synchronized (this) {
      if (rebindPending) {
        return;
      }
      rebindPending = true;
    }
    mainHandler.post(rebind);
  }

  protected void setRootTag(View view) {
    // Kept in a weak map here; the library stores the binding as the view's own tag.
    rootBindings.put(view, this);
  }

  /** No property callbacks can be added to this stand-in, so there is no one to tell. */
  public void notifyPropertyChanged(int fieldId) {
  }

  public void setLifecycleOwner(LifecycleOwner owner) {
    lifecycleOwner = owner;
    for (int i = 0; i < observed.length; i++) {
      LiveData<?> data = observed[i];
      if (data != null) {
        observed[i] = null;
        updateLiveDataRegistration(i, data);
      }
    }
  }

  /** Observes data (with the lifecycle owner, once set) for local field localFieldId. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
    LiveData old = observed[localFieldId];
    if (old == data) {
      return false;
    }
    if (old != null) {
      old.removeObserver((Observer) observers[localFieldId]);
    }
    observed[localFieldId] = data;
    if (data != null && lifecycleOwner != null) {
      Observer observer = value -> {
        if (onFieldChange(localFieldId, data, 0)) {
          requestRebind();
        }
      };
      observers[localFieldId] = observer;
      ((LiveData) data).observe(lifecycleOwner, observer);
    }
    return true;
  }

  protected static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  /**
   * Collects the layout's bound views: the root (tag "layout/.."), tagged views ("binding_N" goes
   * to slot N) and the views whose id viewsWithIds maps to a slot. Included layouts are not used.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, Object includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
      boolean isRoot) {
    Object tag = view.getTag();
    int index = -1;
    if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
      index = 0;
    } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
      index = Integer.parseInt(((String) tag).substring("binding_".length()));
    } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
      index = viewsWithIds.get(view.getId(), -1);
    }
    if (index >= 0 && bindings[index] == null) {
      bindings[index] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
      }
    }
  }

  public static boolean safeUnbox(Boolean value) {
    return value != null && value;
  }

  public static int safeUnbox(Integer value) {
    return value == null ? 0 : value;
  }

  protected static int getColorFromResource(View view, int resourceId) {
    return view.getContext().getColor(resourceId);
  }
}
