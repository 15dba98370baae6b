/*
 * Shows a modal list popup under an anchor view, with one row per name, and reports the tapped
 * row's position. The owner creates it with the name list, the anchor, the listener and the row to
 * mark as selected, then calls show2. show2 builds the rows, sets an 8 dp vertical offset,
 * installs the click handler and displays the window.
 */
package com.vivo.garrivik.local.deviceshare;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.a_2;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 设备共享设备选择显示的弹窗
 */
class SwitchAccountPopupWindow extends VListPopupWindow {

    private final ArrayList<String> accountNames;
    private final View anchorView;
    private final Context context;
    private final OnAccountSwitchListener listener;
    private int selectedIndex;
    private String tag = "SwitchAccountPopupWindow";
    /**
     * Set to the display time in show2; every click is timed against it.
     */
    long lastClickTime = -1;

    public SwitchAccountPopupWindow(Context context, ArrayList<String> accountNames, View anchorView, OnAccountSwitchListener listener, int selectedIndex) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.accountNames = accountNames;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    public void show2() {
        // A null list shows nothing and installs no handler.
        if (accountNames == null) {
            return;
        }

        // 构建弹窗列表项
        List<a_2> items = new ArrayList<>();
        for (int i = 0; i < accountNames.size(); i++) {
            String accountName = accountNames.get(i);
            a_2 item = new a_2(accountName);
            items.add(item);
        }
        y0(items);

        setAnchorView(anchorView);
        setVerticalOffset(CommonUtils.dpToPx(context, 8.0F));
        setModal(true);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTimeMillis = System.currentTimeMillis();
                long durationTime = currentTimeMillis - lastClickTime;
                GarriVikLog.verbose(tag, "click " + id + " durationTime = " + durationTime);
                // 弹窗刚显示后的点击只关闭弹窗
                if (durationTime < 300) {
                    dismiss();
                    return;
                }
                // The listener is called only when the list holds at least two names. Either way,
                // the popup closes after the tap.
                if (accountNames.size() >= 2 && listener != null) {
                    listener.onSelected(position);
                }
                dismiss();
            }
        });

        // Stamped right before the window is shown, so the 300 ms guard counts from display.
        lastClickTime = System.currentTimeMillis();
        z0(1);
        N0(selectedIndex, true);
        show();
    }

    interface OnAccountSwitchListener {
        void onSelected(int position);
    }
}
