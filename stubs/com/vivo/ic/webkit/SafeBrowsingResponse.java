// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to a
// Safe Browsing hit.
package com.vivo.ic.webkit;

public abstract class SafeBrowsingResponse {
    public abstract void showInterstitial(boolean allowReporting);

    public abstract void proceed(boolean report);

    public abstract void backToSafety(boolean report);
}
