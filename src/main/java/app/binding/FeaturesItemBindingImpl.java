/*
 * Concrete binding for the features row: it maps the layout's views into fixed slots, keeps a
 * dirty-bit word and copies featureText into the label on each binding pass. Bit 0x1 marks a
 * featureText change and 0x2 a full invalidate. executeBindings takes and clears the bits under
 * the object lock, then sets the text when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.liusheng.metronome.AppResources;

public class FeaturesItemBindingImpl extends FeaturesItemBinding {

  /**
   * Slots 2 to 4 come from view IDs; slots 0 and 1, the root and the label, are not listed here.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(AppResources.id.iv_icon, 2);
    viewIdMap.put(AppResources.id.tv_info, 3);
    viewIdMap.put(AppResources.id.iv_no_check, 4);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll then leaves only 0x2, so the first
   * pass writes the text.
   */
  private long dirtyFlags = -1L;
  // views
  private final LinearLayout rootLayout;
  private final TextView featureLabel;

  public FeaturesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }
  private FeaturesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.featureLabel = (TextView) bindings[1];
    this.featureLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
    public boolean hasPendingBindings() {
      synchronized(this) {
        if(dirtyFlags == 0) {
          return false;
        }
      }
      return true;
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String featureTextGet = featureText;
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.featureLabel, featureTextGet);
    }
  }

  @Override
  public void setFeatureText(String FeatureText) {
    this.featureText = FeatureText;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /* flag mapping
flag 0 (0x1L): featureText
flag 1 (0x2L): null
flag mapping end*/
}
