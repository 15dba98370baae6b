package app.timelimit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for simple RecyclerView list implementations.
 *
 * <p>Concrete adapters provide row binding through {@link #bindItem(CommonViewHolder, int)} while this
 * base class handles standard {@link CommonViewHolder} creation and item model storage.</p>
 *
 * @param <T> element model type
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /** Adapter source data; an empty list when constructed with null. */
    protected List<T> items;
    /** Inflation context used when creating row view holders. */
    protected Context context;
    /** Layout resource inflated for each row. */
    protected  int layoutRes;

    public SimpleRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        // Null becomes an empty list so getItemCount and binding can run.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getItemCount() {
        // setItems can store null, so this guard still applies after construction.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Binds an item into the provided holder for the current list position.
     *
     * @param holder initialized row holder
     * @param index row index in the backing list
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder, @SuppressLint("RecyclerView") int index) {
        bindItem(holder, index);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params while
        // RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
        return new CommonViewHolder(context, view);
    }

    /**
     * Sets the backing data list used for subsequent bind operations.
     *
     * @param items replacement items
     */
    public void setItems(List<T> items) {
        // Does not notify the adapter; callers must trigger the refresh themselves.
        this.items = items;
    }

    /**
     * Binds item-specific data to row views for a given position.
     *
     * @param holder target row holder
     * @param index row index in the backing list
     */
    protected abstract void bindItem(CommonViewHolder holder, int index);
}
