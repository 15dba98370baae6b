/*
 * Callback told of an enable change through two boolean flags.
 */
package refresh.listener;

public interface EnableStateListener {
  void onEnableChanged(boolean refreshState, boolean isOpen);
}
