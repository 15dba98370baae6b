// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): one entry of
// the view's history.
package com.vivo.ic.webkit;

import android.graphics.Bitmap;

public abstract class WebHistoryItem {
    public abstract String getUrl();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract Bitmap getFavicon();
}
