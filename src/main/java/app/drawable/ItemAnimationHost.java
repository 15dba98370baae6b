/*
 * Exposes a RecyclerView and its item-animation state (running animations, pending and changing
 * holder pairs, offsets and positions), plus calls to cancel every animation or end the animation
 * of one holder.
 */
package app.drawable;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 提供列表项动画所需的 RecyclerView 相关状态.
 */
public interface ItemAnimationHost {

    /**
     * 返回 RecyclerView
     */
    RecyclerView getRecyclerView();


    void cancelAll();

    /**
     * The list is raw, so this interface does not fix the element type.
     */
    List getAnimations();

    Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getPendingHolders();

    Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getChangingHolders();

    void endAnimation(RecyclerView.ViewHolder item);

    Pair<Integer, Integer> getOffsets();

    Pair<Integer, Integer> getPositions();
}
