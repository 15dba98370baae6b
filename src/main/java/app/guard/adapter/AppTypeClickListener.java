/*
 * Click listener that fixes an adapter, one of its group holders, an info record, a position and a
 * hide flag at construction, and passes them with the clicked view to LimitTypeListAdapter's
 * static onCheckBoxClick.
 */
package app.guard.adapter;

import android.view.View;

import com.vivo.garrivik.local.bean.AppTypeSetLimitInfo;

// 点击时将 holder、info 与位置交给 LimitTypeListAdapter 处理
public final class AppTypeClickListener implements View.OnClickListener {
    public final LimitTypeListAdapter owner;
    public final LimitTypeListAdapter.GroupHolder holder;
    public final AppTypeSetLimitInfo info;
    public final int position;
    public final boolean isHide;


    public AppTypeClickListener(LimitTypeListAdapter owner, LimitTypeListAdapter.GroupHolder holder, AppTypeSetLimitInfo info, int position, boolean isHide) {
        this.owner = owner;
        this.holder = holder;
        this.info = info;
        this.position = position;
        this.isHide = isHide;
    }

    @Override
    public final void onClick(View v) {
        // The values passed are the ones captured when this listener was built, not re-read at
        // click time.
        LimitTypeListAdapter.onCheckBoxClick(
                owner,
                holder,
                info,
                position,
                isHide,
                v
        );
    }
}
