/*
 * Binds each bound-parent row to its account and role name, with part of the account masked.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.widget.TextView;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.widget.ItemViewHolder;
import com.vivo.garrivik.local.widget.ListRecyclerAdapter;

import java.util.List;

/**
 * Rows are read from the activity's binderList by position rather than from the adapter's own
 * list. AuditsUpdateRunnable gives both the same list object.
 */
class ParentListAdapter extends ListRecyclerAdapter<GetParentListBean.DataBean> {
    final BabyCareActivity activity;

    ParentListAdapter(BabyCareActivity activity, Context context, List<GetParentListBean.DataBean> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    protected void bindView(ItemViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.title)).setText(new StringBuffer().append(this.activity.binderList.get(position).getAccount()).replace(3, 7, "****").toString() + "（" + this.activity.getRoleName(this.activity.binderList.get(position).getRole()) + "）");
    }

}
