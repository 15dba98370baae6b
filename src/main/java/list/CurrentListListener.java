/*
 * Callback handed both the previous and the current list, neither null.
 */
package list;

import androidx.annotation.NonNull;

import java.util.List;

public interface CurrentListListener<T> {
  void onCurrentListChanged(
      @NonNull List<T> previousList,
      @NonNull List<T> currentList);
}
