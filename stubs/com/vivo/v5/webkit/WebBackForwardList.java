// Stand-in for the v5 web engine's API (the engine is not served): the view's history.
package com.vivo.v5.webkit;

public abstract class WebBackForwardList {
    public abstract WebHistoryItem getCurrentItem();

    public abstract int getCurrentIndex();

    public abstract WebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();
}
