/*
 * Row holder that caches each row's child views, so binding a row runs findViewById once per id
 * rather than on every bind.
 */
package zentafen.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter; looks each child view up once and keeps it by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by the int view id, so no Integer keys are boxed.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // For an id the row lacks, findViewById gives null. That null is stored but reads as
        // absent, so the lookup repeats on every call and null is returned each time.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the type parameter is wrong, the ClassCastException surfaces where
        // the caller assigns the result.
        return (T) view;
    }
}
