// Stand-in for the vipc data-bus SDK's SyncCall interface (vendor IPC library, not served):
// a request whose answer is waited for; SyncCallImp in the tree implements it.
package interfaces;

import com.vivo.vipc.databus.request.Response;

public interface SyncCall {

    Response await(long timeoutMs);
}
