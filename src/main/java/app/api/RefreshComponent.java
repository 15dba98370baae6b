package app.api;

/**
 * A part of a pull-to-refresh layout that the layout drives: its header or its footer.
 */
public interface RefreshComponent extends refresh.content.RefreshComponent {
}
