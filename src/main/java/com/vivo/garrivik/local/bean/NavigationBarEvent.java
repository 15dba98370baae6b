/*
 * Carries a navigation-bar int value and whether the input method is visible. The one-argument
 * constructor delegates to the two-argument one with visibility set to false.
 */
package com.vivo.garrivik.local.bean;

public class NavigationBarEvent {
    private int navigationBar;
    private boolean inputMethodVisible;

    public NavigationBarEvent(int navigationBar){
        this(navigationBar, false);
    }

    public NavigationBarEvent(int navigationBar, boolean inputMethodVisible){
        this.navigationBar = navigationBar;
        this.inputMethodVisible = inputMethodVisible;
    }

    public int getNavigationBar() {
        return navigationBar;
    }

    public boolean isInputMethodVisible() {
        return inputMethodVisible;
    }

    public void setInputMethodVisible(boolean inputMethodVisible) {
        this.inputMethodVisible = inputMethodVisible;
    }

    public void setNavigationBar(int navigationBar) {
        this.navigationBar = navigationBar;
    }
}
