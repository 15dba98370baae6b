/*
 * Blank-state view for network failures, built on VBlankView. setNetStatus picks one of three
 * setups by code and drives the h_2 helper, created once in each constructor, through a chained
 * call sequence with an illustration, a message and buttons, then calls z(). The retry listener is
 * read only when setNetStatus runs, so setClickListenerOnRetryButton must be called first for that
 * listener to be passed in. Codes 1 and 2 also pass a second listener that opens system Settings.
 * Code 3 passes only retry, and any other code changes nothing.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.blank.VBlankView;
import com.vivo.garrivik.local.common.R;

/**
 * 网络异常时的提示view
 */

public class NetVBlankView extends VBlankView {

    private Context context;
    /**
     * Bound to this view in each constructor before any setNetStatus call.
     */
    private h_2 blankHelper;
    /**
     * Read only inside setNetStatus, so replacing it later reaches only the next setNetStatus
     * call.
     */
    private OnClickListener retryListener;

    public NetVBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBlankHelper();
    }

    public NetVBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBlankHelper();
    }

    private void initBlankHelper() {
        blankHelper = new h_2(this);
    }

    /**
     * 跳转设置页
     */
    public void openNetworkSettings() {
        // Opens the general system settings screen, not a network-specific page, from the context
        // the view was created with.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 重试点击事件
     *
     * @param listener
     */
    public void setClickListenerOnRetryButton(OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Set Net Status
     *
     * @param netStatus 1: 当前无网络 2：当前有网络，但是出错了 3：服务器错误
     */
    public void setNetStatus(int netStatus) {
        // Cases 1 and 2 differ only in illustration and message. Case 3 reuses the no-network
        // illustration with the server-error text.
        switch (netStatus) {
            case 1:
                // 当前无网络
                blankHelper
                        .b()
                        .q(R.drawable.ic_no_net)
                        .v(context.getResources().getString(R.string.child_net_not_connect))
                        .o(context.getResources().getText(R.string.child_retry), context.getResources().getText(R.string.networking), retryListener, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openNetworkSettings();
                            }
                        })
                        .a();
                z();
                break;
            case 2:
                // 当前有网络，但是出错了
                blankHelper
                        .b()
                        .q(R.drawable.ic_net_error)
                        .v(context.getResources().getString(R.string.child_net_error))
                        .o(context.getResources().getText(R.string.child_retry), context.getResources().getText(R.string.networking), retryListener, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openNetworkSettings();
                            }
                        })
                        .a();
                z();
                break;
            // A server error offers only retry, since opening network settings would not help.
            case 3:
                // 服务器错误
                blankHelper
                        .b()
                        .q(R.drawable.ic_no_net)
                        .v(context.getResources().getString(R.string.child_server_error))
                        .k(context.getResources().getText(R.string.child_retry), retryListener)
                        .a();
                z();
                break;
            // Unknown codes leave the view as it is, and z() is not called.
            default:
                break;
        }
    }
}
