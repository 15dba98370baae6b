// Stand-in for the phone maker's push SDK (com.vivo.push, not served): told the state a push action ended in.
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
