/*
 * Holds day circle views in a map keyed by day number and converts between their selection state
 * and a list of day numbers.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeekDayChooseView extends LinearLayout {

    private final String tag = "WeekDayChooseView";
    private HashMap<Integer, CircleSelectView> dayViews = new HashMap<>();

    public WeekDayChooseView(Context context) {
        super(context);
    }

    public List<Integer> getChosenDays() {
        List<Integer> days = new ArrayList<>();
        // HashMap iteration order is not guaranteed, so the returned days need not be sorted. An
        // empty map gives an empty list.
        for (int number : dayViews.keySet()) {
            if (dayViews.get(number).isSelected()) {
                days.add(number);
            }
        }
        return days;
    }

    public void setDaysChosen(List<Integer> days) {
        // Listed days without a circle are ignored, and every circle not listed is deselected. A
        // null list throws NullPointerException when the map is not empty.
        for (int day : dayViews.keySet()) {
            if (days.contains(day)) {
                dayViews.get(day).setCircleSelected(true);
            } else {
                dayViews.get(day).setCircleSelected(false);
            }
        }
    }

    public WeekDayChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
