package refresh.content;

/**
 * A part of a refresh layout that the layout drives: its header or its footer.
 */
public interface RefreshComponent {
}
