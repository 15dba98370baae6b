/*
 * A LinearLayout that inflates view_multi_status into itself and shows a network-status panel, a
 * loading panel or neither, chosen by an integer status. setStatus hides both panels, prepares the
 * one the status needs and then calls showStatusView to reveal it. Statuses outside 1 to 4 hide
 * the whole view. The network panel is inflated from netStatusViewStub the first time
 * setNetStatusViewParams or setClickListenerOnRetryButton needs it, so a retry listener can be
 * attached before any status is set.
 */
package com.vivo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.widget.NetVBlankView;

public class MultiStatusView extends LinearLayout {

    private static final String TAG = "TM.MultiStatusView";

    private Context context;
    /**
     * Only the XML constructors exist, and both inflate the layout at once, so every findViewById
     * below expects view_multi_status to be attached already.
     */
    public MultiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MultiStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Both show branches call this first, so at most one of the two panels is visible afterwards.
     */
    private void hideStatusViews() {
        GarriVikLog.verbose(TAG, "hideStatusView");
        findViewById(R.id.netStatusViewStub).setVisibility(View.GONE);
        findViewById(R.id.loadingViewStub).setVisibility(View.GONE);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_multi_status, this);
    }

    /**
     * Picks the panel's background color from the OS version check and resolves it through
     * CommonAppFeature.getInstance() rather than this view's context.
     */
    private void setLoadingBackground() {
        View backView = findViewById(R.id.loadingViewStub);
        if (DeviceUtils.isOsVersionAtLeast15()) {
            backView.setBackgroundColor(ContextCompat.getColor(CommonAppFeature.getInstance(), R.color.torviria_theme_background_color_white_rom15_0));
        } else {
            backView.setBackgroundColor(ContextCompat.getColor(CommonAppFeature.getInstance(), R.color.torviria_theme_background_color_white));
        }

    }

    private void showStatusView(int status) {
        GarriVikLog.verbose(TAG, "showStatusView = " + status);
        // Statuses 1, 2 and 3 share the network panel, whose NetVBlankView already received the
        // exact status in setNetStatusViewParams; 4 shows the loading panel; any other value, such
        // as 0, leaves both hidden.
        switch (status) {
            case 1:
            case 2:
            case 3: {
                hideStatusViews();
                View netErrorView = findViewById(R.id.netStatusViewStub);
                netErrorView.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                hideStatusViews();
                View loadingView = findViewById(R.id.loadingViewStub);
                loadingView.setVisibility(View.VISIBLE);
                break;
            }
            default:
                hideStatusViews();
                break;
        }
    }

    private void setNetStatusViewParams(int status) {
        View netErrorView = findViewById(R.id.netStatusViewStub);
        // A ViewStub still in the tree has not been inflated yet, and inflating one already
        // removed from its parent would throw, so this runs once. The inflated panel is set GONE
        // so it stays hidden until showStatusView reveals it.
        if (netErrorView instanceof ViewStub && netErrorView.getParent() != null) {
            netErrorView = ((ViewStub) netErrorView).inflate();
            netErrorView.setVisibility(View.GONE);
        }
        NetVBlankView vBlankView = netErrorView.findViewById(R.id.netStatusBlankView);
        vBlankView.setNetStatus(status);
    }

    public void setClickListenerOnRetryButton(OnClickListener listener) {
        View netErrorView = findViewById(R.id.netStatusViewStub);
        // Same one-time inflation as setNetStatusViewParams, so the listener can be attached
        // whether or not a network status was shown yet.
        if (netErrorView instanceof ViewStub && netErrorView.getParent() != null) {
            netErrorView = ((ViewStub) netErrorView).inflate();
            netErrorView.setVisibility(View.GONE);
        }
        NetVBlankView vBlankView = netErrorView.findViewById(R.id.netStatusBlankView);
        vBlankView.setClickListenerOnRetryButton(listener);
    }

    /**
     * Order matters: hide both views, prepare the one needed, then show it. Any other status hides
     * this whole view, and statuses 1 to 4 make it visible again.
     */
    public void setStatus(int status) {
        GarriVikLog.verbose(TAG, "status = " + status);
        hideStatusViews();
        setVisibility(VISIBLE);
        switch (status) {
            case 1:
            case 2:
            case 3: {
                setNetStatusViewParams(status);
                break;
            }
            case 4: {
                setLoadingBackground();
                break;
            }
            default:
                setVisibility(GONE);
                break;
        }
        showStatusView(status);
    }

}
