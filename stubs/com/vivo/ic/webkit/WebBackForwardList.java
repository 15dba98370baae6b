// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the view's
// history.
package com.vivo.ic.webkit;

public abstract class WebBackForwardList {
    public abstract WebHistoryItem getCurrentItem();

    public abstract int getCurrentIndex();

    public abstract WebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();
}
