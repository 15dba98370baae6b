/*
 * Callback for applying a boolean state to a view, with an optional enabled-change hook.
 */
package theme;

import android.view.View;

public interface ThemeViewCallback {
  void applyToView(View view, boolean z);

  default void onEnabledChanged(boolean enabled) {
  }
}
