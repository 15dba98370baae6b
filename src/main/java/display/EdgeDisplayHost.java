package display;

/**
 * Marks an activity that lays its content out edge to edge (TimeManagerBaseActivity and its
 * screens).
 */
public interface EdgeDisplayHost {
    /**
     * Called by a host fragment (EventBusFragment) as it is destroyed, before it leaves EventBus.
     * A host that holds something to release overrides it; by default there is nothing to do.
     */
    default void onHostDestroy() {
    }
}
