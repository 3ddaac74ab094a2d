/*
 * Maps data-binding layout ids to generated binding classes. A static table turns the resource
 * layout id into a local case number, and the tag on the root view then picks the binding class.
 * collectDependencies returns the dependent modules' mappers so lookups can fall through to them.
 */
package com.wm.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.VipPageBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for absent keys, so any layout not put here yields 0 and both
   * getDataBinder overloads return null.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(AppResources.layout.wm_fragment_vip, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  2: {
          // Only the tag of the default variant, with the _0 suffix, is accepted; any other tag on
          // this layout throws.
          if("layout/wm_fragment_vip_0".equals(tag)) {
            return new VipPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip is invalid. Received: " + tag);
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
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only checks that the first view has a tag; no case builds a binding here, so the result is
      // null for every layout id.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrania.pay.base.DataBinderMapperImpl());
    return result;
  }
}
