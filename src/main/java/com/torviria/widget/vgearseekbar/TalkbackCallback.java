/*
 * Empty callback type that both compat wrappers pass unchanged to their inner seekbars for
 * screen-reader handling.
 */
package com.torviria.widget.vgearseekbar;

public interface TalkbackCallback {
}
