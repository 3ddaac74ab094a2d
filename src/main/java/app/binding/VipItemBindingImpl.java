/*
 * Concrete binding for the VIP product row. setProduct and setVip record bits 0x1 and 0x2 in a
 * dirty word, and invalidateAll sets 0x4. executeBindings takes and clears that word under the
 * object lock, then updates only what changed. Mask 0x5 rewrites the price and title from the
 * product, and mask 0x6 picks the background from the vip flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.example.liusheng.metronome.AppResources;
import com.velrania.pay.base.product.IAPProductResult;

public class VipItemBindingImpl extends VipItemBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    // Slots 3 to 8 come from view IDs; slot 0 is the root, 1 the title and 2 the price, and these
    // three are not listed here.
    viewIdMap.put(AppResources.id.iv_permanent, 3);
    viewIdMap.put(AppResources.id.ll_time, 4);
    viewIdMap.put(AppResources.id.tv_hour, 5);
    viewIdMap.put(AppResources.id.tv_minute, 6);
    viewIdMap.put(AppResources.id.tv_second, 7);
    viewIdMap.put(AppResources.id.tv_original_price, 8);
  }
  /**
   * All bits are set at first; the constructor's invalidateAll then leaves 0x4, which falls in
   * both masks, so the first pass sets the text and the background.
   */
  private long dirtyFlags = -1L;

  public VipItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }
  private VipItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        );
    this.rootLayout.setTag(null);
    this.priceText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Any remaining bit, including the one from invalidateAll, counts as pending.
   */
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
      dirtyFlags = 0x4L;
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
    com.velrania.pay.base.product.IAPProductResult productGet = product;
    java.lang.String productFormattedPrice = null;
    java.lang.String productTitle = null;
    java.lang.Boolean vipGet = vip;
    boolean androidxDatabindingViewDataBindingSafeUnboxVip = false;
    android.graphics.drawable.Drawable vipDrawableBackground = null;

    if ((dirtyFlags & 0x7L) != 0) {



      // A null product leaves both strings null, so the price and title are cleared.
      if ((dirtyFlags & 0x5L) != 0) {

          if (productGet != null) {
            // read product.formattedPrice
            productFormattedPrice = productGet.getFormattedPrice();
            // read product.title
            productTitle = productGet.getTitle();
          }
      }
      if ((dirtyFlags & 0x6L) != 0) {
        // read ViewDataBinding.safeUnbox(vip)
        androidxDatabindingViewDataBindingSafeUnboxVip = androidx.databinding.ViewDataBinding.safeUnbox(vipGet);
        if((dirtyFlags & 0x6L) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxVip) {
                  dirtyFlags |= 0x10L;
          }
          else {
                  dirtyFlags |= 0x8L;
          }
        }
        // read ViewDataBinding.safeUnbox(vip) ? @drawable/shape_880c59_80122d_r12_w2 : @drawable/shape_141414_r12
        vipDrawableBackground = androidxDatabindingViewDataBindingSafeUnboxVip ? AppCompatResources.getDrawable(rootLayout.getContext(), AppResources.drawable.shape_880c59_80122d_r12_w2)
            : AppCompatResources.getDrawable(rootLayout.getContext(), AppResources.drawable.shape_141414_r12);
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      ViewBindingAdapter.setBackground(this.rootLayout, vipDrawableBackground);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.priceText, productFormattedPrice);
      TextViewBindingAdapter.setText(this.titleText, productTitle);
    }
  }

  @Override
  public void setProduct(IAPProductResult Product) {
    // Stores the product and sets bit 0x1; the views change on the next binding pass, not here.
    this.product = Product;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setVip(Boolean Vip) {
    this.vip = Vip;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /* flag mapping
flag 0 (0x1L): product
flag 1 (0x2L): vip
flag 2 (0x4L): null
flag 3 (0x8L): ViewDataBinding.safeUnbox(vip) ? @drawable/shape_880c59_80122d_r12_w2 : @drawable/shape_141414_r12
flag 4 (0x10L): ViewDataBinding.safeUnbox(vip) ? @drawable/shape_880c59_80122d_r12_w2 : @drawable/shape_141414_r12
flag mapping end*/
}
