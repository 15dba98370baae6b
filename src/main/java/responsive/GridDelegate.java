package responsive;

import gridrule.GridConfig;

/**
 * Responsive grid behaviour of a view: its indent to the grid and the settings that drive it.
 */
public interface GridDelegate<S extends responsive.GridConfig> extends IResponsiveDelegate<S> {
    int getGridIndent();

    void setGridIndent(boolean gridIndent);

    void setFullColumn(boolean fullColumn);

    void setCardStyle(boolean cardStyle);

    void setIndentType(int type);

    int getOffset();

    void setGridIndentListener(GridIndentListener listener);

    boolean isSystemIndentSupport();

    void resetIndent();

    GridConfig getGridRule();

    int getIndentType();

    boolean getIsDisplayCutout();

    ResponsiveState getResponsiveState();

    void setCustomDefaultIndent(int indent);

    int getCustomDefaultIndent();

    void setCustomResponsiveState(ResponsiveState state);

    void setFoldPageMargin(int margin);

    int getFoldPageMargin();

    void setIndentStyle(int style);

    void setLeftSplitScreen(boolean leftSplitScreen);

    void setOffset(int offset);

    void setSplitScreen(boolean splitScreen);

    void setUseDisplayCutout(boolean useDisplayCutout);

    boolean dispatchConfigChange(int flag, android.content.res.Configuration configuration, ResponsiveState state, Object obj);

    BaseStateManager getBaseStateManager();
}
