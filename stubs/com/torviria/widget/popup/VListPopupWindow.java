// Stand-in for the vendor UI kit's list popup (not served): a framework ListPopupWindow showing the
// items' titles, one of which can be marked as selected.
package com.torviria.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class VListPopupWindow extends ListPopupWindow {
    private final Context context;
    private final List<a_2> items = new ArrayList<>();
    private int choiceMode = ListView.CHOICE_MODE_NONE;
    private int checkedPosition = -1;

    public VListPopupWindow(Context context) {
        this(context, null);
    }

    public VListPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listPopupWindowStyle);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Sets the items shown. */
    public void y0(List<a_2> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setAdapter(new ArrayAdapter<a_2>(context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof CheckedTextView) {
                    CheckedTextView checked = (CheckedTextView) view;
                    checked.setCheckMarkDrawable(choiceMode == ListView.CHOICE_MODE_NONE ? null
                            : context.getDrawable(android.R.drawable.checkbox_on_background));
                    checked.setChecked(position == checkedPosition);
                }
                return view;
            }
        });
        setContentWidth(Math.round(220 * context.getResources().getDisplayMetrics().density));
    }

    /** Choice mode: 0 none, 1 single. */
    public void z0(int mode) {
        choiceMode = mode == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE;
    }

    /** Marks the item at {@code position} as checked. */
    public void N0(int position, boolean checked) {
        checkedPosition = checked ? position : (checkedPosition == position ? -1 : checkedPosition);
    }

    public List<a_2> getItems() {
        return items;
    }
}
