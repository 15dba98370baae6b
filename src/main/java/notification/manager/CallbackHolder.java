/*
 * Base that owns a callbacks list, created empty, for subclasses to use.
 */
package notification.manager;

import java.util.ArrayList;

public abstract class CallbackHolder<O extends CallbackHolder, T> {
  protected final ArrayList<T> callbacks;

  public CallbackHolder() {
    this.callbacks = new ArrayList<>();
  }
}
