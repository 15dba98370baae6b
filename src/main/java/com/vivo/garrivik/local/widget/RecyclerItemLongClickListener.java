/*
 * Long-press handler built per event by ListRecyclerAdapter. It passes the holder's item view and
 * the position captured when it was built to the adapter's callback.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

class RecyclerItemLongClickListener implements View.OnLongClickListener {
    final ListRecyclerAdapter adapter;
    final ItemViewHolder holder;
    final int position;

    RecyclerItemLongClickListener(ListRecyclerAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        this.adapter.callback.onItemLongClick(this.holder.itemView, this.position);
        // Returning false leaves the long press unconsumed, so the view's default handling still
        // runs.
        return false;
    }
}
