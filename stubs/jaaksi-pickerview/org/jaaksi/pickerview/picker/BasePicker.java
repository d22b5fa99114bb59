// Stand-in for jaaksi PickerView's BasePicker (org.jaaksi.pickerview.picker), which no registry
// serves: the picker's dialog, its root layout (top bar over a row of PickerView columns) and the
// Interceptor that styles each column as it is added.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {
    /** Styles each column before it is added; the column's tag holds its type (an Integer). */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    private final LinearLayout mRootLayout;
    private final LinearLayout mPickerContainer;
    private final Dialog mDialog;
    private Interceptor mInterceptor;
    private ITopBar mTopBar;

    protected BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(0xFFFFFFFF);
        mPickerContainer = new LinearLayout(context);
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootLayout);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    protected void addPicker(PickerView<?> pickerView, int type) {
        pickerView.setTag(type);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
    }

    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /** Puts the bar at the top of the root layout; its cancel closes the dialog, its confirm picks. */
    public void setTopBar(ITopBar topBar) {
        if (mTopBar != null) {
            mRootLayout.removeView(mTopBar.getTopBarView());
        }
        mTopBar = topBar;
        View view = topBar.getTopBarView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRootLayout.addView(view, 0);
        topBar.getBtnCancel().setOnClickListener(v -> mDialog.dismiss());
        topBar.getBtnConfirm().setOnClickListener(v -> {
            onConfirm();
            mDialog.dismiss();
        });
    }

    public Dialog getPickerDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    /** Hands the selection to the listener. */
    protected abstract void onConfirm();
}
