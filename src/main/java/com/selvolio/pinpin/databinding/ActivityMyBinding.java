/*
 * Base binding for the activity_my layout. It holds final references to eleven views and one
 * bindable item of type UserInfoDetlisDate.Data, whose setter is left to the subclass. Its static
 * inflate and bind methods go through ViewDataBinding. The mapper then builds
 * ActivityMyBindingImpl, but only when the root view is tagged "layout/activity_my_0"; otherwise
 * it throws.
 */
package com.selvolio.pinpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolio.pinpin.R;
import com.selvolio.pinpin.bean.UserInfoDetlisDate;

public abstract class ActivityMyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout accountLayout;

  @NonNull
  public final RelativeLayout orderLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView messageIcon;

  /**
   * Written only by the subclass setItem; getItem returns this field as it stands.
   */
  @Bindable
  public UserInfoDetlisDate.Data item;

  /**
   * All eleven views are marked NonNull, so every view must be found in the inflated tree.
   */
  public ActivityMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, RelativeLayout headerLayout, RelativeLayout accountLayout,
      RelativeLayout orderLayout, TextView nameText, TextView phoneText, TextView levelText,
      TextView balanceText, TextView pointsText, ImageView settingsIcon, ImageView messageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.headerLayout = headerLayout;
    this.accountLayout = accountLayout;
    this.orderLayout = orderLayout;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.levelText = levelText;
    this.balanceText = balanceText;
    this.pointsText = pointsText;
    this.settingsIcon = settingsIcon;
    this.messageIcon = messageIcon;
  }

  /**
   * The subclass stores the value and schedules a rebind.
   */
  public abstract void setItem(@Nullable UserInfoDetlisDate.Data item);

  @Nullable
  public UserInfoDetlisDate.Data getItem() {
    return item;
  }

  /**
   * These overloads fill in DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<ActivityMyBinding>inflateInternal(inflater, R.layout.activity_my, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the layout params declared on the layout's root are not applied by
    // LayoutInflater.
    return ViewDataBinding.<ActivityMyBinding>inflateInternal(inflater, R.layout.activity_my, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated view; an untagged root throws a RuntimeException in the mapper.
   */
  public static ActivityMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds because the mapper returns ActivityMyBindingImpl for this layout id.
    return (ActivityMyBinding)bind(bindingComponent, view, R.layout.activity_my);
  }
}
