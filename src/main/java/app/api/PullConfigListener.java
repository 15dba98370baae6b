package app.api;

/**
 * The header of a pull-to-refresh layout, as the layout's listeners see it.
 */
public interface PullConfigListener extends RefreshComponent, refresh.content.RefreshHeader {
}
