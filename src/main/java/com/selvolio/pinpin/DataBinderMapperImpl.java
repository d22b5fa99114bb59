/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for two
 * layouts, activity_my and activity_my_accout. getDataBinder first translates the resource id into
 * a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the
 * expected "layout/..._0" string before constructing the binding. getLayoutId runs the other way,
 * from tag string to resource id. convertBrIdToString names binding variable ids.
 * collectDependencies returns the base-adapters mapper as this mapper's one dependency.
 */
package com.selvolio.pinpin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvolio.pinpin.databinding.ActivityMyAccoutBindingImpl;
import com.selvolio.pinpin.databinding.ActivityMyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this mapper.
   */
  public static final int LAYOUT_ACTIVITYMY = 1;

  public static final int LAYOUT_ACTIVITYMYACCOUT = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolio.pinpin.R.layout.activity_my, LAYOUT_ACTIVITYMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolio.pinpin.R.layout.activity_my_accout, LAYOUT_ACTIVITYMYACCOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skips the block and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMY: {
          // The tag must match exactly; a tagged view with the wrong tag throws instead of
          // returning null.
          if ("layout/activity_my_0".equals(tag)) {
            return new ActivityMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYACCOUT: {
          if ("layout/activity_my_accout_0".equals(tag)) {
            return new ActivityMyAccoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_accout is invalid. Received: " + tag);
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
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0 rather than a null unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from the table yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Ids 1 and 2 are the ones ActivityMyAccoutBindingImpl.setVariable dispatches to setItem and
     * setIsType.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "isType");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Keys must equal the tag strings checked in getDataBinder, or the two lookups disagree.
      sKeys.put("layout/activity_my_0", com.selvolio.pinpin.R.layout.activity_my);
      sKeys.put("layout/activity_my_accout_0", com.selvolio.pinpin.R.layout.activity_my_accout);
    }
  }
}
