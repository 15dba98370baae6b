// Stand-in for the vipc data-bus SDK's RequestFilter (vendor IPC library, not served). Request never
// sets one (getFilter() returns null).
package interfaces;

public interface RequestFilter {
}
