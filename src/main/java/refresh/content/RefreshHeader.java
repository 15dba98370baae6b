/*
 * A RefreshComponent marker for headers that adds no methods.
 */
package refresh.content;

public interface RefreshHeader extends RefreshComponent {
}
