// Stand-in for the v5 web engine's API (the engine is not served): one entry of the view's history.
package com.vivo.v5.webkit;

import android.graphics.Bitmap;

public abstract class WebHistoryItem {
    public abstract String getUrl();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract Bitmap getFavicon();
}
