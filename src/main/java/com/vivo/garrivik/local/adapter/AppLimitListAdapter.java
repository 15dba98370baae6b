package com.vivo.garrivik.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the app-limit sets in a plain list: the set's label as title, its app/type count as
 * subtitle and its limit summary, with an arrow to open the set.
 */
public class AppLimitListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppLimitSetData> limits = new ArrayList<>();

    public AppLimitListAdapter(Context context, List<AppLimitSetData> limits) {
        this.context = context;
        if (limits != null) {
            this.limits.addAll(limits);
        }
    }

    /**
     * Shows the given sets instead of the current ones.
     */
    public void setLimits(List<AppLimitSetData> limits) {
        this.limits.clear();
        if (limits != null) {
            this.limits.addAll(limits);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return limits.size();
    }

    @Override
    public AppLimitSetData getItem(int position) {
        return limits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return limits.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListContent content;
        if (convertView instanceof ListContent) {
            content = (ListContent) convertView;
        } else {
            content = new ListContent(context);
            content.setArrowVisible(true);
        }
        AppLimitSetData item = limits.get(position);
        content.setTitle(item.getmLabel());
        String subTitle = item.getSubTitle(context);
        content.setSubtitle(TextUtils.isEmpty(subTitle) ? null : subTitle);
        content.setSummary(item.getSummary(context, R.string.used_enable));
        content.setDividerVisible(position < limits.size() - 1);
        return content;
    }
}
