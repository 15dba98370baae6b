/*
 * Contract for a pull-to-refresh controller: it exposes its views, an enable flag and refreshing
 * status, takes a listener, receives touch and size changes, and is wired to a kernel and two
 * views through setupViews.
 */
package app.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import listener.RefreshListener;

public interface RefreshLayoutController {//刷新布局基础接口
    @NonNull View getLayoutView();

    @NonNull View getView();

    void setEnableRefresh(boolean enabled);

    boolean isEnabled();

    boolean isRefreshing();

    void setRefreshListener(RefreshListener refreshListener);

    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int i);

    void onTouchEvent(MotionEvent motionEvent);

    void onSizeChanged(int i, int i2, int i3);

    void setupViews(RefreshKernel refreshKernel, View view, View view2);
}
