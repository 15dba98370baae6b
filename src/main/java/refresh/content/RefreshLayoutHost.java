/*
 * Host side of a refresh layout: chainable setters for drag rate (annotated 1.0 to 10.0), auto
 * load-more and overscroll, plus the backing ViewGroup and the current RefreshState.
 */
package refresh.content;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayoutHost {
    RefreshLayoutHost finishLayout();

    RefreshLayoutHost setDragRate(@FloatRange(from = 1.0, to = 10.0) float dragRate);

    RefreshLayoutHost setEnableAutoLoadMore(boolean enable);

    RefreshLayoutHost setEnableOverScroll(boolean enable);

    @NonNull
    ViewGroup getLayout();

    @NonNull
    RefreshState getState();
}
