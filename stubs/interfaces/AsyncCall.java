// Stand-in for the vipc data-bus SDK's AsyncCall interface (vendor IPC library, not served):
// a request sent in the background; AsyncCallImp in the tree implements it.
package interfaces;

public interface AsyncCall {

    /** Sends the request; the answer (or an error) goes to the subscriber. */
    void subscribe(ResponseCallback subscriber);

    /** Stops listening and releases the request. */
    void unsubscribe();
}
