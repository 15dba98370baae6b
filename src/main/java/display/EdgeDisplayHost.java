package display;

/**
 * Marks an activity that lays its content out edge to edge (TimeManagerBaseActivity and its
 * screens).
 */
public interface EdgeDisplayHost {
}
