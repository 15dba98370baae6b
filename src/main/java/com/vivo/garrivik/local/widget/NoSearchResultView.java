/*
 * Wraps a VBlankView, inflated from a layout, that shows a "no results" state. Each constructor
 * resolves the message from the no_result_text XML attribute and falls back to R.string.no_result
 * when the attribute is missing or empty. showNoSearchResult posts its setup to the view's message
 * queue. When that runs, it builds a tint map from the theme color for the current night mode,
 * configures a helper on blankView, and calls blankView.z().
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.blank.VBlankView;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.HashMap;

public class NoSearchResultView extends LinearLayout {
    private VBlankView blankView;
    /**
     * Always replaced in the constructors, so the empty start value is never shown.
     */
    private String noResultText="";

    public NoSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.no_result_view, this);
        blankView = root.findViewById(R.id.blank);
        // No default style is passed here, unlike the three-argument constructor, which passes
        // defStyleAttr so theme defaults apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoSearchResultView);
        String noResult = typedArray.getString(R.styleable.NoSearchResultView_no_result_text);
        typedArray.recycle();
        // TextUtils.isEmpty treats a null and an empty attribute the same way, so both get the
        // default text.
        if (TextUtils.isEmpty(noResult)) {
            noResultText = context.getString(R.string.no_result);
        } else {
            noResultText = noResult;
        }

    }

    /**
     * This constructor inflates the layout and reads attributes, setting blankView and
     * noResultText like the two-argument constructor.
     */
    public NoSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blankView = LayoutInflater.from(context).inflate(R.layout.no_result_view, this).findViewById(R.id.blank);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoSearchResultView, defStyleAttr, 0);
        String noResult = typedArray.getString(R.styleable.NoSearchResultView_no_result_text);
        typedArray.recycle();
        noResultText = TextUtils.isEmpty(noResult) ? context.getString(R.string.no_result) : noResult;
    }

    public void showNoSearchResult() {
        // Posting defers the setup to a later pass of the UI thread instead of running it inside
        // the caller.
        post(new Runnable() {
            @Override
            public void run() {
                // The color is read when the runnable runs, so a call made after a night-mode
                // change picks up the new theme color.
                HashMap<String, Integer> illustTintColor = new HashMap<>();
                illustTintColor.put("_R_G_L_0_G_L_1_G_D_0_P_0",
                        CommonUtils.isNightMode(getContext()) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
                VBlankView.h_2 mHelper = new VBlankView.h_2(blankView);
                mHelper
                        .b()
                        .q(R.drawable.ic_no_search_result)
                        .u(illustTintColor)
                        .v(noResultText)
                        .k("", null)
                        .a();
                blankView.z();
            }
        });
    }
}
