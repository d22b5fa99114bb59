/*
 * Fills five text rows from a UserInfoDetlisDate.Data through the data-binding runtime. setItem
 * stores the item and sets a dirty bit, requestRebind schedules executeBindings, and
 * executeBindings copies the values into the TextViews. One long of dirty flags, guarded by
 * synchronized(this), records what changed between a set and the next bind.
 */
package com.selvolio.pinpin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvolio.pinpin.bean.UserInfoDetlisDate;

/**
 * Binds activity_my: the user's name, phone, level, balance and points go into their rows. Every
 * field's view is found by its binding tag (binding_1 .. binding_11).
 */
public class ActivityMyBindingImpl extends ActivityMyBinding {

  /**
   * Both stay null because the layout has no included layouts and no extra views looked up by id.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  public final LinearLayout mboundView0;

  public ActivityMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the count of tagged views, bindings[0] to bindings[11]; it and the casts below must
    // change together with the layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  public ActivityMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 is the number of observable fields watched, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // invalidateAll marks everything dirty, so the first bind runs even before any item is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone suffices: executeBindings tests the mask 0x3, so either bit triggers the text
        // updates.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // 1 is item in InnerBrLookup; any other id returns false.
    if (1 == variableId) {
      setItem((UserInfoDetlisDate.Data) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable UserInfoDetlisDate.Data Item) {
    this.item = Item;
    synchronized(this) {
        // The bit is set under the lock so a concurrent executeBindings cannot clear flags between
        // the read and the write.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and reset under the lock, so a change made during the bind sets fresh bits
      // and gets its own pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UserInfoDetlisDate.Data item = this.item;
    if ((dirtyFlags & 0x3L) != 0) {
        // A null item sets every row to null, which shows as empty text.
        TextViewBindingAdapter.setText(this.nameText, item != null ? item.getUsername() : null);
        TextViewBindingAdapter.setText(this.phoneText, item != null ? item.getMobile() : null);
        // Example: level 3 shows as "LV3" and score 120 as "120", converted because both are Ints.
        TextViewBindingAdapter.setText(this.levelText, item != null ? "LV" + item.getLevel() : null);
        TextViewBindingAdapter.setText(this.balanceText, item != null ? item.getMoney() : null);
        TextViewBindingAdapter.setText(this.pointsText, item != null ? String.valueOf(item.getScore()) : null);
    }
  }
  // dirty flags: 0x1 item, 0x2 invalidate all
  public long mDirtyFlags = 0xffffffffffffffffL;
}
