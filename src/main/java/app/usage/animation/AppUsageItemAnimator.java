package app.usage.animation;

import app.drawable.ItemAnimationHost;
import app.recycler.anim.GazeItemAnimator;

/**
 * The grouped-list item animator of GazeItemAnimator, under the name the usage lists use.
 */
public class AppUsageItemAnimator extends GazeItemAnimator {

    public void setAdapter(ItemAnimationHost host) {
        setPairSource(host);
    }
}
