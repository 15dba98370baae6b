package com.vivo.garrivik.local.widget;

import android.view.View;

class RecyclerItemClickListener implements View.OnClickListener {
    final ListRecyclerAdapter adapter;
    final int position;

    RecyclerItemClickListener(ListRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The position was captured at bind time.
        this.adapter.callback.onItemClick(this.position);
    }
}
