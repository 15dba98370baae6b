package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.torviria.core.blur.VBlurLinearLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Expandable list of the app-limit screens. Groups open and close with a short fade of the list.
 * With a blur header attached, the list tracks how far its content has moved under the header
 * (0 at the top, 1 once a header height is covered): the header's divider follows it, and after a
 * group opens or closes the new value goes to expandBlurListener or collapseBlurListener.
 */
public class CustomExpandableListView extends ExpandableListView {
    private static final long ANIM_DURATION = 200L;

    private VBlurLinearLayout blurLayout;
    /** Told the blur value once an opened group has been laid out. */
    public Consumer<Float> expandBlurListener;
    /** Told the blur value once a closed group has been laid out. */
    public Consumer<Float> collapseBlurListener;
    /** True while the list is scrolled away from its top. */
    public boolean canScrollToTop = false;

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the group; scrollToGroup also brings the group's row to the top of the list.
     */
    public boolean expandGroupAnimated(int groupPosition, boolean scrollToGroup) {
        boolean expanded = expandGroup(groupPosition);
        markAnimating(groupPosition);
        fade();
        notifyBlurAfterLayout(expandBlurListener);
        if (scrollToGroup) {
            int flatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
            smoothScrollToPositionFromTop(flatPosition, 0);
        }
        return expanded;
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        boolean collapsed = collapseGroup(groupPosition);
        markAnimating(groupPosition);
        fade();
        notifyBlurAfterLayout(collapseBlurListener);
        return collapsed;
    }

    /** The adapter's group counts as animating until the fade ends. */
    private void markAnimating(final int groupPosition) {
        if (!(getExpandableListAdapter() instanceof ExpandableListAdapterBase)) {
            return;
        }
        final ExpandableListAdapterBase adapter = (ExpandableListAdapterBase) getExpandableListAdapter();
        adapter.animatingGroups.add(groupPosition);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.resetGroupState(groupPosition);
            }
        }, ANIM_DURATION);
    }

    private void fade() {
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        animation.setDuration(ANIM_DURATION);
        startAnimation(animation);
    }

    private void notifyBlurAfterLayout(final Consumer<Float> listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.accept(getBlurValue());
            }
        });
    }

    /**
     * How far the content has moved under the header: 0 at the top, 1 from one header height on.
     */
    private float getBlurValue() {
        if (getChildCount() == 0) {
            return 0f;
        }
        if (getFirstVisiblePosition() > 0) {
            return 1f;
        }
        int scrolled = getPaddingTop() - getChildAt(0).getTop();
        int headerHeight = blurLayout != null && blurLayout.getHeight() > 0 ? blurLayout.getHeight() : getPaddingTop();
        if (scrolled <= 0 || headerHeight <= 0) {
            return scrolled > 0 ? 1f : 0f;
        }
        return Math.min(1f, (float) scrolled / headerHeight);
    }

    /**
     * The header's divider shows while the list is scrolled away from its top.
     */
    public void attachBlurLayout(VBlurLinearLayout layout) {
        this.blurLayout = layout;
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateBlurDivider();
            }
        });
        updateBlurDivider();
    }

    private void updateBlurDivider() {
        float blurValue = getBlurValue();
        canScrollToTop = blurValue > 0f;
        if (blurLayout != null) {
            blurLayout.setDividerAlpha(blurValue);
        }
    }

    /**
     * Adapter base of the list: subclasses give the real child rows through getRealChildrenCount
     * and getRealChildView.
     */
    public abstract static class ExpandableListAdapterBase extends BaseExpandableListAdapter {
        private final Set<Integer> animatingGroups = new HashSet<>();

        /** True while the list's open or close animation of the group runs. */
        public boolean isGroupAnimating(int groupPosition) {
            return animatingGroups.contains(groupPosition);
        }

        /** Ends the group's animation state. */
        public void resetGroupState(int groupPosition) {
            animatingGroups.remove(groupPosition);
        }

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
    }
}
