/*
 * Base RecyclerView adapter that inflates one layout for every row, wraps it in an ItemViewHolder
 * and leaves filling the row to subclasses through bindItem. When callback is set, binding also
 * wires tap and long-press listeners that forward the row's current adapter position to it.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    protected Context context;
    protected List<T> dataList;
    protected int layoutRes;

    /**
     * Package-private and null by default, so with no callback this class adds no click listeners
     * to rows.
     */
    ItemClickCallback callback;

    public ListRecyclerAdapter(Context context, List<T> list, int layoutRes) {
        // A null list becomes an empty ArrayList, so the count starts at zero. setDataList can
        // still store null, which getItemCount treats as empty.
        dataList = list == null ? new ArrayList<>() : list;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (callback != null) {
            holder.getRootView().setClickable(true);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bound position, so
                    // clicks stay correct after items move. NO_POSITION, as for a row being
                    // removed, drops the click.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        new RecyclerItemClickListener(ListRecyclerAdapter.this, current).onClick(v);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    // The result is false both when the position is gone and after forwarding, so
                    // the long press is never consumed.
                    return current != RecyclerView.NO_POSITION
                            && new RecyclerItemLongClickListener(ListRecyclerAdapter.this, holder, current).onLongClick(v);
                }
            });
        }

        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<T> list) {
        // This only swaps the reference and sends no change notification.
        dataList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new ItemViewHolder(context, LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    protected abstract void bindItem(ItemViewHolder holder, int position);
}
