/*
 * Maps layout resource ids to generated data-binding classes for two list-item layouts.
 * getDataBinder translates the resource id through a small table into a local code, 3 or 4. It
 * then checks that the view's tag names the expected layout and builds the matching binding.
 * Layouts not in the table yield null. The array overload only checks the first view's tag and
 * returns null in every case. collectDependencies lists the mappers of three other modules.
 */
package com.example.liusheng.metronome;

import app.binding.FeaturesItemBindingImpl;
import app.binding.VipItemBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the local codes start above 0 and a 0 means
   * the layout is not handled here.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(4);

  static {
    layoutIdMap.put(AppResources.layout.wm_list_features_item, 3);
    layoutIdMap.put(AppResources.layout.wm_list_vip_item, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  3: {
          // The tag must equal this exact string; any other tag throws instead of returning null.
          if ("layout/wm_list_features_item_0".equals(tag)) {
            return new FeaturesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_features_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/wm_list_vip_item_0".equals(tag)) {
            return new VipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_vip_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.wm.common.DataBinderMapperImpl());
    result.add(new com.velrania.pay.base.DataBinderMapperImpl());
    return result;
  }
}
