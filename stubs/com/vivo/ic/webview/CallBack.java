// Stand-in for the vendor web kit's handler callback (the kit is not served): a native handler the
// page calls by name, with the page's data and the name of the page's JS callback.
package com.vivo.ic.webview;

public interface CallBack {
    void onCallBack(String data, String jsCallback);
}
