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
        // ListRecyclerAdapter passes the row's adapter position at the time of the click.
        this.adapter.callback.onItemClick(this.position);
    }
}
