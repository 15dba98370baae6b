// Stand-in for the vendor UI kit's tab page blur helper (obfuscated name, not served): keeps the
// scroll blur percent of each page of a tabbed pager and hands the current page's percent to its
// divider listener when the page or the percent changes.
package com.torviria.widget.tabs;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** Told of the divider alpha (0..1) of the page shown. */
    public interface DividerAlphaListener {
        void onDividerAlpha(float alpha);
    }

    private final Activity activity;
    private final List<Float> percents = new ArrayList<>();
    private ViewPager viewPager;
    private DividerAlphaListener listener;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            dispatch(position);
        }
    };

    public c_2(Activity activity) {
        this.activity = activity;
    }

    /** Binds the top bar, tabs and pager; {@code initial} holds each page's starting percent. */
    public void m(View topLayout, VTabLayout tabLayout, ViewPager pager, List<Float> initial) {
        percents.clear();
        if (initial != null) {
            percents.addAll(initial);
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
    }

    public void l(DividerAlphaListener listener) {
        this.listener = listener;
    }

    /** Records page {@code index}'s percent; the listener hears it if that page is shown. */
    public void p(int index, float percent) {
        while (percents.size() <= index) {
            percents.add(0f);
        }
        percents.set(index, percent);
        if (viewPager == null || viewPager.getCurrentItem() == index) {
            dispatch(index);
        }
    }

    private void dispatch(int index) {
        if (listener != null && index >= 0 && index < percents.size()) {
            listener.onDividerAlpha(percents.get(index));
        }
    }

    /** Releases the pager. */
    public void o() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager = null;
        }
        listener = null;
    }
}
