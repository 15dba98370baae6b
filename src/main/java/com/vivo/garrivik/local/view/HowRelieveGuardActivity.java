/*
 * Shows a help screen on relieving the guard: five status images switched to night mode, a grid
 * content area, and a blurred toolbar over a nested scroll layout. attachBaseContext applies a
 * density override before any view is inflated. onCreate looks up the scroll views before calling
 * setupToolbar, whose title listener and blur setup use them. Leaving through the toolbar's left
 * button hands a result back to the caller.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class HowRelieveGuardActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FC.HowRelieveGuardActivity";
    private SlowScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;

    /**
     * Set toolbar properties
     */
    private void setupToolbar() {
        IqooSecureToolbar toolbar = findViewById(R.id.mRelieveGuardTitle);
        toolbar.setLeftButton(null, 3859,
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result is RESULT_OK with fromAllowActivity set to true, so the starting
                    // activity can tell the page was closed from the toolbar.
                    Intent intent = new Intent();
                    intent.putExtra("fromAllowActivity", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        toolbar.setCenterText(getString(R.string.how_to_relieve_guard));
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the slow scroll view back to the top, passing 1000 as
                // the animation length argument.
                scrollView.animateScrollTo(0, 0, 1000);
            }
        });
        // The blur offset is 22dp, converted to pixels for the current density.
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView,
            nestedScrollLayout, DeviceUtils.dpToPx(this, 22));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Placed right after the base context is attached, so the override is active before
        // onCreate inflates anything.
        DensityUtils.applyDensityOverride(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        setContentView(R.layout.activity_how_relieve_guard);
        scrollView = findViewById(R.id.mRelieveGuardNetScrollView);
        nestedScrollLayout = findViewById(R.id.mRelieveGuardNetScrollLayout);
        VGridLinearLayout mContent = findViewById(R.id.mRelieveGuardContent);
        ImageView imgStatus1 = findViewById(R.id.statusImg1);
        ImageView imgStatus2 = findViewById(R.id.statusImg2);
        ImageView imgStatus3 = findViewById(R.id.statusImg3);
        ImageView imgStatus4 = findViewById(R.id.statusImg4);
        ImageView imgStatus5 = findViewById(R.id.statusImg5);

        DeviceUtils.setNightMode(imgStatus1);
        DeviceUtils.setNightMode(imgStatus2);
        DeviceUtils.setNightMode(imgStatus3);
        DeviceUtils.setNightMode(imgStatus4);
        DeviceUtils.setNightMode(imgStatus5);

        // Card style with full columns applies only when the OS 15 check passes and the grid
        // container's d() returns true. Every other case takes the same fallback: a common 24
        // horizontal margin with grid indent off.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            if (mContent.getGridContainer().d()) {
                mContent.setGridIndent(true);
                mContent.setCardStyle(true);
                applyFullColumn(mContent.getGridContainer());
            } else {
                int marginPx = getResources().getDimensionPixelOffset(R.dimen.common_margin_24);
                DeviceUtils.setHorizontalMargin(mContent, marginPx);
                mContent.setGridIndent(false);
            }
        } else {
            int marginPx = getResources().getDimensionPixelOffset(R.dimen.common_margin_24);
            DeviceUtils.setHorizontalMargin(mContent, marginPx);
            mContent.setGridIndent(false);
        }

        // Must come after the lookups above, since both the title listener and the blur call read
        // scrollView and nestedScrollLayout.
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
