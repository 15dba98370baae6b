// Stand-in for the v5 web engine's settings (the engine is not served): the settings of the
// platform WebView that the stand-in WebView shows.
package com.vivo.v5.webkit;

public class WebSettings {
    private final android.webkit.WebSettings mSettings;

    public WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }
}
