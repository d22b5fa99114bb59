/*
 * Concrete binding for the account layout. It maps seven views out of the inflated tree and
 * records which inputs changed as bits in mDirtyFlags. executeBindings then recomputes section
 * visibility and the money text from item and isType. The setters set a bit and request a rebind;
 * executeBindings takes and clears the bits under the lock, then adds branch bits that choose
 * which text to build.
 */
package com.selvolio.pinpin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvolio.pinpin.R;
import com.selvolio.pinpin.bean.UserInfoDate;

public class ActivityMyAccoutBindingImpl extends ActivityMyAccoutBinding {

  /**
   * Slot 6 is found by the id mRlAccoutDetlis; slots 0 to 5 are found through view tags, which is
   * why mapBindings is asked for 7 slots.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mRlAccoutDetlis, 6);
  }
  @NonNull
  public final LinearLayout mboundView0;

  public ActivityMyAccoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public ActivityMyAccoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[4]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[5]
            );
    // The lookup tags are cleared once the views are mapped; detailsLayout, found by id, is not
    // touched.
    this.helperLayout.setTag(null);
    this.helperTextLayout.setTag(null);
    this.moneyLayout.setTag(null);
    this.moneyText.setTag(null);
    this.dividerView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the full-invalidate bit, so the first pass computes everything.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside the 0x7 and 0x6 masks, so every section below runs.
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Ids 1 and 2 match "item" and "isType" in the mapper's table; any other id returns false.
    if (1 == variableId) {
      setItem((UserInfoDate.Data) variable);
    }
    else if (2 == variableId) {
      setIsType((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable UserInfoDate.Data Item) {
    this.item = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Observers are notified before the rebind is scheduled.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setIsType(@Nullable Boolean IsType) {
    this.isType = IsType;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields there is nothing to track, so no change is ever reported.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and zeroed under the lock, so a setter running during this pass marks
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UserInfoDate.Data item = this.item;
    UserInfoDate.Country itemCountry = null;
    String itemCountrySymbol = null;
    String stringMoneyHelper = null;
    Boolean isType = this.isType;
    String itemMoney = null;
    int isTypeViewVISIBLEViewGONE = 0;
    String stringMoney = null;
    boolean isTypeUnboxed = false;
    int isTypeViewGONEViewVISIBLE = 0;

    if ((dirtyFlags & 0x7L) != 0) {
        // safeUnbox turns a null isType into false.
        isTypeUnboxed = ViewDataBinding.safeUnbox(isType);
        if((dirtyFlags & 0x6L) != 0) {
            if(isTypeUnboxed) {
                    // Bits 0x8 to 0x40 only record which branch was taken within this pass.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x7L) != 0) {
            // 0x100: text built from money_helper, 0x80: text built from money
            if(isTypeUnboxed) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            isTypeViewVISIBLEViewGONE = ((isTypeUnboxed) ? (View.VISIBLE) : (View.GONE));
            isTypeViewGONEViewVISIBLE = ((isTypeUnboxed) ? (View.GONE) : (View.VISIBLE));
        }
    }
    // Either money branch, 0x80 or 0x100, is needed before any item fields are read.
    if ((dirtyFlags & 0x180L) != 0) {
        if((dirtyFlags & 0x80L) != 0 && item != null) {
            itemMoney = item.getMoney();
        }
        if(item != null) {
            itemCountry = item.getCountry();
        }
        if(itemCountry != null) {
            itemCountrySymbol = itemCountry.getSymbol();
        }
        if((dirtyFlags & 0x80L) != 0) {
            // Java string concatenation: symbol "$" and money "12" give "$12"; a missing country
            // gives "null12".
            stringMoney = (itemCountrySymbol) + (itemMoney);
        }
        if((dirtyFlags & 0x100L) != 0) {
            // Same concatenation with the helper amount, used when isType is true.
            stringMoneyHelper = (itemCountrySymbol) + (item != null ? item.getMoney_helper() : null);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // isType true shows helperLayout, moneyLayout and the divider and hides helperTextLayout;
        // false does the reverse.
        this.helperLayout.setVisibility(isTypeViewVISIBLEViewGONE);
        this.helperTextLayout.setVisibility(isTypeViewGONEViewVISIBLE);
        this.moneyLayout.setVisibility(isTypeViewVISIBLEViewGONE);
        this.dividerView.setVisibility(isTypeViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // The text is reset whenever item, isType or a full invalidate is pending.
        TextViewBindingAdapter.setText(this.moneyText, ((isTypeUnboxed) ? (stringMoneyHelper) : (stringMoney)));
    }
  }
  // dirty flags: 0x1 item, 0x2 isType, 0x4 invalidate all
  public long mDirtyFlags = 0xffffffffffffffffL;
}
