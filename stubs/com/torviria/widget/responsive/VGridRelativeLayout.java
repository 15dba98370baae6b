// Stand-in for the vendor UI kit's grid-indented RelativeLayout (not served): a RelativeLayout whose content is
// indented to the responsive grid by a ResponsiveGridDelegate (its grid container, whose
// controls it also offers itself).
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

import responsive.FullColumnLayout;
import responsive.GridIndentListener;
import responsive.ResponsiveGridDelegate;

public class VGridRelativeLayout extends RelativeLayout implements FullColumnLayout {
    private final ResponsiveGridDelegate gridDelegate;

    public VGridRelativeLayout(Context context) {
        this(context, null);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridDelegate = new ResponsiveGridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    public FullColumnLayout getGridContainer() {
        return gridDelegate;
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        gridDelegate.setGridIndent(gridIndent);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        gridDelegate.setCardStyle(cardStyle);
    }

    @Override
    public int getGridIndent() {
        return gridDelegate.getGridIndent();
    }

    @Override
    public boolean isGridIndent() {
        return gridDelegate.isGridIndent();
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        gridDelegate.setFullColumn(fullColumn);
    }

    @Override
    public void setIndentType(int type) {
        gridDelegate.setIndentType(type);
    }

    @Override
    public int getOffset() {
        return gridDelegate.getOffset();
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        gridDelegate.setGridIndentListener(listener);
    }

    @Override
    public boolean isSystemIndentSupport() {
        return gridDelegate.isSystemIndentSupport();
    }

    @Override
    public boolean isSplitScreen() {
        return gridDelegate.isSplitScreen();
    }

    @Override
    public void resetIndent() {
        gridDelegate.resetIndent();
    }

    @Override
    public boolean isGridLayoutEnabled() {
        return gridDelegate.isGridLayoutEnabled();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }
}
