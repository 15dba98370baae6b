// Stand-in for the vipc data-bus SDK's RequestPayload (vendor IPC library, not served): the bytes a
// data-bus request carries.
package interfaces;

public interface RequestPayload {

    byte[] getData();
}
