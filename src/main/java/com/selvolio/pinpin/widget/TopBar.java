/*
 * Builds the pickers' top bar entirely in code: a vertical white container holding a row of cancel
 * button, weighted title and confirm button above a divider. The getters return the same views the
 * constructor built, and rootLayout serves only for its context; nothing here adds the bar to it.
 * The labels come from the platform's cancel and ok strings, so they follow the system language.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.topbar.ITopBar;

/**
 * The time pickers' top bar: cancel, title and confirm in a row over a divider line. The picker
 * puts getTopBarView() on top of its root layout.
 */
public class TopBar implements ITopBar {
    private final LinearLayout topBarView;
    private final TextView btnCancel;
    private final TextView titleView;
    private final TextView btnConfirm;
    private final View divider;

    public TopBar(ViewGroup rootLayout) {
        Context context = rootLayout.getContext();
        int padding = dp(context, 15);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel = button(context, context.getString(android.R.string.cancel), padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        btnConfirm = button(context, context.getString(android.R.string.ok), padding);
        // The buttons are 48 dp tall, which sets the row height; the title, 0 wide with weight 1,
        // takes the space left between them, so it sits at the screen's centre only when both
        // labels are equally wide.
        row.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(btnConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        topBarView = new LinearLayout(context);
        topBarView.setOrientation(LinearLayout.VERTICAL);
        topBarView.setBackgroundColor(Color.WHITE);
        topBarView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts 1 raw pixel tall, not 1 dp; setDividerHeight replaces it.
        topBarView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Height of the divider line in dp.
     */
    public TopBar setDividerHeight(float dividerHeight) {
        // Rounded px, at least 1: 0.3 dp at density 2 gives 0.6 + 0.5 = 1.1, hence 1, and 0 dp is
        // raised to 1.
        divider.getLayoutParams().height = Math.max(1, dp(divider.getContext(), dividerHeight));
        // Changing the height inside the existing params does not trigger a layout by itself.
        divider.requestLayout();
        return this;
    }

    public TopBar setDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    @Override
    public ViewGroup getTopBarView() {
        return topBarView;
    }

    @Override
    public TextView getBtnCancel() {
        return btnCancel;
    }

    @Override
    public TextView getBtnConfirm() {
        return btnConfirm;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private static TextView button(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(Color.DKGRAY);
        return button;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, giving 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
