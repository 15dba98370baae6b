package responsive;

/**
 * The responsive state of a window: the grid configuration (device, window status, sizes and grid
 * system) computed for it by {@link ResponsiveUtils#obtainResponsiveState}.
 */
public class ResponsiveState extends GridConfig {
}
