package responsive;

/**
 * A container whose content is indented to the responsive grid (or spans the full column).
 */
public interface FullColumnLayout {
    int getGridIndent();

    boolean isGridIndent();

    void setGridIndent(boolean gridIndent);

    void setFullColumn(boolean fullColumn);

    void setCardStyle(boolean cardStyle);

    void setIndentType(int type);

    int getOffset();

    void setGridIndentListener(GridIndentListener listener);

    boolean isSystemIndentSupport();

    boolean isSplitScreen();

    void resetIndent();

    boolean isGridLayoutEnabled();

    /** Whether the system supports the grid indent. */
    default boolean d() {
        return isSystemIndentSupport();
    }

    /** Whether the window is a split screen. */
    default boolean c() {
        return isSplitScreen();
    }

    default boolean isIndentSupported() {
        return isSystemIndentSupport();
    }

    default boolean isGridEnabled() {
        return isGridLayoutEnabled();
    }

    default void resetGridIndent() {
        resetIndent();
    }
}
