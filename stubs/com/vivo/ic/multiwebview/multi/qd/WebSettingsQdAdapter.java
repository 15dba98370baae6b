// Stand-in for the vendor multi-engine web kit's settings adapter (the kit is not served): the v5
// engine's settings behind the engine-neutral WebSettings.
package com.vivo.ic.multiwebview.multi.qd;

import com.vivo.ic.webkit.WebSettings;

public class WebSettingsQdAdapter implements WebSettings {
    private final com.vivo.v5.webkit.WebSettings mSettings;

    public WebSettingsQdAdapter(com.vivo.v5.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }
}
