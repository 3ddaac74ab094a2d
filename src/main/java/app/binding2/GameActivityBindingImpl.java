/*
 * Builds the concrete binding for the same layout. ViewDataBinding.mapBindings walks the inflated
 * view tree and fills a 31-slot array, using viewIdMap to place each view id at its slot. The
 * private constructor casts those slots into the base class fields. The layout binds no variables,
 * so a binding pass only clears the dirty flags, which are guarded by this object's monitor.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.common.R;

public class GameActivityBindingImpl extends GameActivityBindingBase {
  /**
   * Maps each layout view id to its slot in the bindings array. The slots run from 2 to 30; slots
   * 0 and 1 are absent here and are read as the root and the inner container.
   */
  private static final SparseIntArray viewIdMap;
  
  private final ConstraintLayout rootContainer;
  
  /**
   * A non-zero value means a rebind is pending. Reads and writes happen inside synchronized(this),
   * so the UI thread and invalidating threads see a consistent value.
   */
  private long dirtyFlags;
  
  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.vDownHint, 2);
    viewIdMap.put(R.id.iv_center, 3);
    viewIdMap.put(R.id.tool_bar, 4);
    viewIdMap.put(R.id.iv_back, 5);
    viewIdMap.put(R.id.tv_title, 6);
    viewIdMap.put(R.id.tv_restore, 7);
    viewIdMap.put(R.id.default_content, 8);
    viewIdMap.put(R.id.loading_group, 9);
    viewIdMap.put(R.id.loading_image_view, 10);
    viewIdMap.put(R.id.loading_message, 11);
    viewIdMap.put(R.id.error_group, 12);
    viewIdMap.put(R.id.network_loss, 13);
    viewIdMap.put(R.id.request_failed, 14);
    viewIdMap.put(R.id.error_message, 15);
    viewIdMap.put(R.id.retry_button, 16);
    viewIdMap.put(R.id.vip_content_group, 17);
    viewIdMap.put(R.id.ll_vip, 18);
    viewIdMap.put(R.id.tv_vip_tips, 19);
    viewIdMap.put(R.id.rv_features, 20);
    viewIdMap.put(R.id.rv_vip, 21);
    viewIdMap.put(R.id.subscription_info_text_view, 22);
    viewIdMap.put(R.id.ll_bottom_layout, 23);
    viewIdMap.put(R.id.tv_vip_des, 24);
    viewIdMap.put(R.id.shimmerLayout, 25);
    viewIdMap.put(R.id.rl_vip_buy, 26);
    viewIdMap.put(R.id.tv_pay_money, 27);
    viewIdMap.put(R.id.tv_subscription_management, 28);
    viewIdMap.put(R.id.tv_privacypollcy, 29);
    viewIdMap.put(R.id.tv_terms_of_service, 30);
  }
  
  public GameActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size must be one more than the highest slot in viewIdMap (30), or the
    // constructor's index reads would overflow.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, null, viewIdMap));
  }
  
  private GameActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast reads the slot that viewIdMap assigned. For example, R.id.default_content maps to
    // 8, so bindings[8] becomes defaultContent; changing the map without changing this line binds
    // the wrong views.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[8], (LinearLayout) bindings[12], (TextView) bindings[15], (ImageView) bindings[5], (ImageView) bindings[3], (LinearLayout) bindings[23], (LinearLayout) bindings[18], (LinearLayout) bindings[9], (ImageView) bindings[10], (TextView) bindings[11], (ConstraintLayout) bindings[0], (ImageView) bindings[13], (ImageView) bindings[14], (Button) bindings[16], (RelativeLayout) bindings[26], (RecyclerView) bindings[20], (RecyclerView) bindings[21], (LinearLayout) bindings[25], (TextView) bindings[22], (Toolbar) bindings[4], (TextView) bindings[27], (TextView) bindings[29], (TextView) bindings[7], (TextView) bindings[28], (TextView) bindings[30], (TextView) bindings[6], (TextView) bindings[24], (TextView) bindings[19], (View) bindings[2], (ConstraintLayout) bindings[17]);
    // Sets every bit; invalidateAll below overwrites this with 2 before any binding pass runs.
    this.dirtyFlags = -1L;
    this.main.setTag(null);
    this.rootContainer = (ConstraintLayout) bindings[1];
    this.rootContainer.setTag(null);
    // Stores this binding on the root view, so the binding can later be found from that view.
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Only one flag bit is in use, so setting it to 2 marks the whole binding dirty before
      // requestRebind schedules a pass.
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no expressions to evaluate, clearing the flags is the entire binding pass, so
      // hasPendingBindings returns false afterwards.
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no field change ever
    // triggers a rebind.
    return false;
  }
}
