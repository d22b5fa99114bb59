package zentafen.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid for a RecyclerView inside a scrolling parent: with wrap_content height it is measured
 * with all its rows (RecyclerView's auto-measure), so the parent scrolls the whole grid.
 */
class FullyGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
