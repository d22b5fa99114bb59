/*
 * Base binding for the activity_my_accout layout. It holds final references to six views and two
 * bindable variables, item and isType, whose setters are left to the subclass. The static inflate
 * and bind methods go through ViewDataBinding, and the mapper then builds
 * ActivityMyAccoutBindingImpl once it finds the root tag "layout/activity_my_accout_0".
 */
package com.selvolio.pinpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolio.pinpin.R;
import com.selvolio.pinpin.bean.UserInfoDate;

public abstract class ActivityMyAccoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout detailsLayout;

  @NonNull
  public final RelativeLayout helperLayout;

  @NonNull
  public final LinearLayout helperTextLayout;

  @NonNull
  public final LinearLayout moneyLayout;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final View dividerView;

  /**
   * Written only by the subclass setItem; getItem just reads this field back.
   */
  @Bindable
  public UserInfoDate.Data item;

  /**
   * A null value is unboxed as false by the subclass, so null behaves like false.
   */
  @Bindable
  public Boolean isType;

  /**
   * The subclass passes 0 local fields, so no observable fields inside the variables are tracked.
   */
  public ActivityMyAccoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout detailsLayout, RelativeLayout helperLayout, LinearLayout helperTextLayout,
      LinearLayout moneyLayout, TextView moneyText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsLayout = detailsLayout;
    this.helperLayout = helperLayout;
    this.helperTextLayout = helperTextLayout;
    this.moneyLayout = moneyLayout;
    this.moneyText = moneyText;
    this.dividerView = dividerView;
  }

  public abstract void setItem(@Nullable UserInfoDate.Data item);

  @Nullable
  public UserInfoDate.Data getItem() {
    return item;
  }

  public abstract void setIsType(@Nullable Boolean isType);

  @Nullable
  public Boolean getIsType() {
    return isType;
  }

  /**
   * These overloads fill in DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityMyAccoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyAccoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A root view without the expected tag makes the mapper throw, and a wrong tag throws
    // IllegalArgumentException.
    return ViewDataBinding.<ActivityMyAccoutBinding>inflateInternal(inflater, R.layout.activity_my_accout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMyAccoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyAccoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the layout params declared on the layout's root are not applied by
    // LayoutInflater.
    return ViewDataBinding.<ActivityMyAccoutBinding>inflateInternal(inflater, R.layout.activity_my_accout, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  public static ActivityMyAccoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyAccoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityMyAccoutBinding)bind(bindingComponent, view, R.layout.activity_my_accout);
  }
}
