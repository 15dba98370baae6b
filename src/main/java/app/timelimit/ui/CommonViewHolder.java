/*
 * Row holder that finds child views by id and caches them per holder. Each id is found once, so
 * later rebinds of a recycled row skip the view-tree search.
 */
package app.timelimit.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    protected View rootView;

    protected final SparseArray<View> viewCache = new SparseArray<>();

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // SparseArray.get returns null both for a missing key and for a stored null, so an id that
        // is not in the layout is searched again on every call.
        View v = this.viewCache.get(viewId);
        if (v == null) {
            v = this.rootView.findViewById(viewId);
            this.viewCache.put(viewId, v);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) v;
    }
}
