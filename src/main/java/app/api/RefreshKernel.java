/*
 * Operations a component calls to drive the refresh layout: starting or ending animators, moving
 * or animating the spinner, setting or resetting state, swapping content and painting a
 * background. Most methods return the kernel for chaining, but animateSpinner returns its
 * ValueAnimator.
 */
package app.api;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

public interface RefreshKernel {

    RefreshKernel startAnimator(Animator animator, boolean isDragging);

    RefreshKernel moveSpinner(int endSpinner, boolean isDragging);

    @NonNull
    RefreshContentLayout getRefreshContent();
    RefreshKernel resetState();
    RefreshKernel setState(@NonNull RefreshState refreshState);
	ValueAnimator animateSpinner(int endSpinner);
	RefreshKernel setRefreshContent(@NonNull RefreshComponent component, int fixedHeaderViewId);

	RefreshKernel endAnimator(Animator animator, boolean isDragging);

	/** The layout paints the area behind the header or footer in the given colour. */
	RefreshKernel requestDrawBackground(@NonNull refresh.content.RefreshComponent component, int backgroundColor);
}
