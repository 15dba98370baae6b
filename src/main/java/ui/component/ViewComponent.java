package ui.component;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import refresh.content.RefreshFooter;

/**
 * Base of the refresh header and footer wrappers: a layout that holds the wrapped view and hands
 * the footer calls on to it when it is itself a footer.
 */
@SuppressLint("ViewConstructor")
public class ViewComponent extends RelativeLayout {
    protected final View wrappedView;

    public ViewComponent(View wrapped) {
        super(wrapped.getContext());
        this.wrappedView = wrapped;
        if (wrapped.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapped.getParent()).removeView(wrapped);
        }
        addView(wrapped, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return wrappedView instanceof RefreshFooter && ((RefreshFooter) wrappedView).setNoMoreData(noMoreData);
    }
}
