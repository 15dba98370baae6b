/*
 * Lets a nested container accept the listener that setScrollListener installs.
 */
package app.mitera;

import nestscroll.NestScrollListener;

public interface NestedListenerSetter {
    <T extends NestScrollListener> void setListener(T param);
}
