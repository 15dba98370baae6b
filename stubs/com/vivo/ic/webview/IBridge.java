// Stand-in for the vendor web kit's bridge (the kit is not served): native handlers the page can
// call by name, and page functions native code can call.
package com.vivo.ic.webview;

public interface IBridge {
    void addJavaHandler(String name, CallBack callBack);

    void callJs(String function, CallBack callBack, String params);
}
