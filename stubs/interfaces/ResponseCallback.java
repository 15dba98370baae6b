// Stand-in for the vipc data-bus SDK's ResponseCallback (vendor IPC library, not served): receives
// the answer to a data-bus request.
package interfaces;

import com.vivo.vipc.databus.request.Response;

public interface ResponseCallback {

    void onResponse(Response response);

    /** A callback for callers that gave none: the answer is dropped. */
    static ResponseCallback defaultCallback() {
        return new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
            }
        };
    }
}
