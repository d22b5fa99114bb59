/*
 * Builds a title-less dialog around one inflated layout and forwards clicks on chosen child views
 * to a single listener. All setup happens in the constructor, so the view tree returned by
 * getCustomView() can be filled before show(). The listener may be set before or after show().
 * Clicks that arrive while no listener is set are dropped.
 */
package zentafen.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;

/**
 * A centred dialog showing one layout. The layout is inflated at once, so its views can be
 * filled through getCustomView() before show(). A click on any of the given ids is passed to the
 * OnCenterItemClickListener; closing the dialog is left to the listener.
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    private final View customView;
    /**
     * Null until setOnCenterItemClickListener is called; clicks before then do nothing.
     */
    private OnCenterItemClickListener listener;

    public MyDialog(Context context, @LayoutRes int layoutResID, Integer[] listenedItems) {
        super(context);
        // Must come before setContentView, as a window feature can't be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        customView = LayoutInflater.from(context).inflate(layoutResID, null);
        setContentView(customView);
        if (getWindow() != null) {
            // The layout draws its own background, usually with rounded corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        for (Integer id : listenedItems) {
            // An id missing from the layout throws here, as the caller asked for a view it lacks.
            customView.findViewById(id).setOnClickListener(this);
        }
    }

    public View getCustomView() {
        return customView;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every listened id shares this one handler, so the listener tells the views apart by
        // view.getId().
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialog dialog, View view);
    }
}
