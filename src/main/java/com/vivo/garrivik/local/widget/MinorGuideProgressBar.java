/*
 * Shows step progress as a two-part bar with a "step x of y" label. Progress is drawn by splitting
 * LinearLayout weight between progressView (currentProgress) and unProgressView (maxProgress -
 * currentProgress), so the filled share is current/max. initView must run first, because
 * refreshViews uses every view it looks up. Each public setter stores its value and then calls
 * refreshViews, which also rewrites the label and the talkback description. Nothing calls
 * refreshViews during construction, so the label and weights stay as the layout defines them until
 * a setter runs.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import app.compat.NightModeUtils;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

public class MinorGuideProgressBar extends LinearLayout {

    private Context context;

    private FcTextView stepInfoText;
    private View progressView;
    private View unProgressView;
    private LinearLayout barLayout;
    private LinearLayout progressBarLayout;

    /**
     * Defaults are used when only one setter is called, e.g. setProgress(3) alone shows 3 of 6.
     */
    int maxProgress = 6;
    int currentProgress = 1;

    public MinorGuideProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinorGuideProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The weights split the row in proportion, e.g. max 6 and current 2 give weights 2 and 4, so
     * the filled part takes a third of the width. The casts assume both bar views sit directly
     * inside a LinearLayout.
     */
    private void refreshViews() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.weight = currentProgress;
        progressView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams unLayoutParams = (LinearLayout.LayoutParams) unProgressView.getLayoutParams();
        unLayoutParams.weight = maxProgress - currentProgress;
        unProgressView.setLayoutParams(unLayoutParams);
        // Both strings receive current first and max second as format arguments.
        stepInfoText.setText(context.getString(R.string.minor_step_info, currentProgress, maxProgress));
        barLayout.setContentDescription(context.getString(R.string.minor_step_info_talkback_text, currentProgress, maxProgress));
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_guide_progress_bar, this);
        barLayout = findViewById(R.id.view_guide_progress_bar_layout);
        progressBarLayout = findViewById(R.id.view_progress_bar_layout);
        progressView = findViewById(R.id.view_progress);
        unProgressView = findViewById(R.id.view_un_progress);
        stepInfoText = findViewById(R.id.step_info);
        NightModeUtils.resetNightMode(progressView);
        NightModeUtils.resetNightMode(progressBarLayout);
        // The tint is picked from night mode once, at inflation. The wrapped drawable is tinted
        // and the original reference is then set as the background.
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.minors_guide_progress_bar_step);
        if (drawable != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), CommonUtils.isNightMode(this.context) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
            progressView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets both values before a single refresh, so the view never shows the new max with the old
     * progress.
     */
    public void setProgressAndMax(int maxProgress, int currentProgress) {
        this.maxProgress = maxProgress;
        this.currentProgress = currentProgress;
        refreshViews();
    }

    public void setProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        refreshViews();
    }

    public void setProgressMax(int maxProgress) {
        this.maxProgress = maxProgress;
        refreshViews();
    }
}
