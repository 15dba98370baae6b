/*
 * RecyclerView holder that caches child views by id, so repeated getView calls for the same row
 * search the view tree only once per id.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    protected final SparseArray<View> views = new SparseArray<>();
    private Context context;
    protected View rootView;

    public ItemViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        // A null result from findViewById is stored as well, and the next get returns null again,
        // so a missing id is searched on every call.
        if(view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // This is an unchecked cast, so asking for the wrong view type fails with
        // ClassCastException at the caller's assignment.
        return (T)view;
    }

    public View getRootView() {
        return this.rootView;
    }
}
