package app.recycler.anim;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.ItemAnimationHost;

/**
 * Item animator of a grouped list: after each item's animation the host restyles that item's
 * rounded background, and once all animations are done it restyles the edges of the groups.
 */
public class GazeItemAnimator extends DefaultItemAnimator {
    private ItemAnimationHost host;

    public void setPairSource(ItemAnimationHost host) {
        this.host = host;
    }

    @Override
    public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if (host == null) {
            return;
        }
        host.endAnimation(viewHolder);
        isRunning(new ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                if (host != null) {
                    host.cancelAll();
                }
            }
        });
    }
}
