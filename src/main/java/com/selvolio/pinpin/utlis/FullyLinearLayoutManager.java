/*
 * Adds nothing but a one-argument constructor to LinearLayoutManager, so lists get its default
 * vertical, non-reversed layout and its own measuring.
 */
package com.selvolio.pinpin.utlis;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * List for a RecyclerView inside a scrolling parent: with wrap_content height it is measured with
 * all its rows (RecyclerView's auto-measure), so the parent scrolls the whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
