package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the root mapper the data-binding compiler generates: the app module's mapper and,
 * through collectDependencies, its libraries' mappers, asked in that order; the first binding
 * found wins. The app mapper is loaded by name, as the real one loads feature mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private final List<DataBinderMapper> mappers = new ArrayList<>();
  private final Set<Class<?>> added = new HashSet<>();

  DataBinderMapperImpl() {
    try {
      addMapper((DataBinderMapper) Class.forName("com.example.liusheng.metronome.DataBinderMapperImpl")
          .getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException e) {
      // the app's mapper is not in the build: no layout binds
    }
  }

  private void addMapper(DataBinderMapper mapper) {
    if (added.add(mapper.getClass())) {
      mappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }
}
