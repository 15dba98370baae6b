/*
 * Callback that receives a row's position when the row is tapped or long-pressed.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

public interface ItemClickCallback {

    /** 顶层view点击 */
    void onItemClick(int position);

    /** Item view长按 */
    void onItemLongClick(View v, int position);
}
