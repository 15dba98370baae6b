/*
 * Home card showing a usage description, a comparison with the previous day, a title with the
 * current time, and a "more" button. initView inflates one of two layouts by isOsVersionAtLeast15.
 * On the new path the title is a VListHeading built from the title text plus the stored time. The
 * text views there are hidden from accessibility in favor of recordTvLayout's combined content
 * description, the fillet is applied, and the divider is hidden. On the old path, title and time
 * go to separate TextViews and applyTextColor tints the comparison icon and text. setCurrentTime
 * runs in initView and in every updateLastDayCompare. On the new path setTitleText reads that
 * stored time, so call it after the update to show the latest time.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

public class VelneZoHomeItemView extends RelativeLayout {

    private TextView descriptionTv;
    private TextView descriptionTvOne;
    private TextView descriptionTvTwo;
    private LinearLayout lastDayCompareLayout;
    private ImageView lastDayIcon;
    private TextView lastDayDescriptionTv;
    private VButton moreButton;
    private View titleLayout;
    /**
     * Updated by applyFilletLevel on the new path or by setLastFilletLevel. Otherwise it stays 1.
     */
    private int lastFilletLevel = 1;
    private LinearLayout contentLayout;
    private LinearLayout recordTvLayout;
    /**
     * Set only on the new path and read by setTitleText. It stays null on the old path.
     */
    private String todayTimeText;

    public VelneZoHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VelneZoHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root;
        if (CommonUtils.isOsVersionAtLeast15()) {
            root = LayoutInflater.from(context).inflate(R.layout.remind_record_home_item_view_rom15_0, this);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.remind_record_home_item_view, this);
        }
        contentLayout = root.findViewById(R.id.record_content_layout);
        titleLayout = root.findViewById(R.id.record_title_layout);
        descriptionTv = root.findViewById(R.id.record_home_item_description_tv);
        descriptionTvOne = root.findViewById(R.id.record_home_item_description_tv_one);
        descriptionTvTwo = root.findViewById(R.id.record_home_item_description_tv_two);
        lastDayCompareLayout = root.findViewById(R.id.record_home_item_last_day_compare_layout);
        lastDayIcon = root.findViewById(R.id.record_home_item_last_day_icon_tv);
        lastDayDescriptionTv = root.findViewById(R.id.record_home_item_last_day_description_tv);
        // The button is found inside the included container, not directly under root.
        moreButton = root.findViewById(R.id.record_home_item_use_more_tv).findViewById(R.id.btn_more);
        recordTvLayout = root.findViewById(R.id.mRecordTvLayout);
        if (CommonUtils.isOsVersionAtLeast15()) {
            applyFilletLevel();
            // Only the parent layout is read by talkback, using the description built in
            // setDescription.
            recordTvLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            descriptionTvOne.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            descriptionTv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            descriptionTvTwo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        moreButton.setText(getResources().getString(R.string.time_manager_look_for_use_detail));
        if (CommonUtils.isOsVersionAtLeast15()) {
            root.findViewById(R.id.divider).setVisibility(GONE);
        } else {
            root.findViewById(R.id.divider).setVisibility(VISIBLE);
        }
        // Storing a time during init means setTitleText has a value even before any update.
        setCurrentTime(getResources().getString(R.string.time_manager_today_now_time, TimeManagerDateUtils.formatClockTime(System.currentTimeMillis())));
        // This does nothing on the new path.
        applyTextColor(TimeManagerUtils.getThemeColor(context));
    }

    public void applyFilletLevel() {
        // Returns early when the layout has no view with that id.
        if (contentLayout == null) {
            return;
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            SystemFilletColorManager.applyDefaultFillet(contentLayout, 2);
            int level = SystemFilletColorManager.getFilletLevel();
            setLastFilletLevel(level);
        }
    }

    public void setDescription(String description) {
        descriptionTv.setText(description);
        if (CommonUtils.isOsVersionAtLeast15()) {
            // The spoken text is desc_one + description + desc_two, concatenated without
            // separators.
            recordTvLayout.setContentDescription(mContext.getString(R.string.record_home_item_health_desc_one) + description + mContext.getString(R.string.record_home_item_health_desc_two));
        }
    }

    public void showDescriptionTexts() {
        descriptionTvOne.setVisibility(VISIBLE);
        descriptionTvTwo.setVisibility(VISIBLE);
    }

    public void updateLastDayCompare(Boolean flag, String description) {
        // The time is refreshed on every update. On the new path, the title only shows it after
        // setTitleText runs again.
        setCurrentTime(getResources().getString(R.string.time_manager_today_now_time, TimeManagerDateUtils.formatClockTime(System.currentTimeMillis())));
        // A null or empty description hides the whole comparison row, and flag is then not used.
        if (TextUtils.isEmpty(description)) {
            lastDayCompareLayout.setVisibility(GONE);
        } else {
            lastDayCompareLayout.setVisibility(VISIBLE);
            lastDayDescriptionTv.setText(description);
            // When flag is false, a down arrow is shown: a symbol on the new path, or the existing
            // drawable rotated 180 degrees on the old path.
            if (!flag) {
                if (CommonUtils.isOsVersionAtLeast15()) {
                    DynamicIconUtils.getSymbolDrawable(lastDayIcon, DynamicIconUtils.symbolCode11, R.drawable.ic_remind_arrows_down_card, 400, true, 16, mContext, R.color.comm_theme_color_rom15_0);
                } else {
                    if (lastDayIcon.getDrawable() != null) {
                        Matrix matrix = new Matrix();
                        lastDayIcon.setScaleType(ImageView.ScaleType.MATRIX);
                        // The pivot is the drawable center from integer division, e.g. 24x24
                        // bounds give (12, 12).
                        matrix.postRotate(180, lastDayIcon.getDrawable().getBounds().width() / 2, lastDayIcon.getDrawable().getBounds().height() / 2);
                        lastDayIcon.setImageMatrix(matrix);
                    }
                }
            } else {
                if (CommonUtils.isOsVersionAtLeast15()) {
                    DynamicIconUtils.getSymbolDrawable(lastDayIcon, DynamicIconUtils.symbolCode12, R.drawable.ic_remind_arrows_top_card, 400, true, 16, mContext, R.color.comm_theme_color_rom15_0);
                } else {
                    // FIT_CENTER ignores the image matrix, so a rotation applied earlier no longer
                    // shows and the arrow points up again.
                    lastDayIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
    }

    public void setTitleText(String text) {
        // The new path casts only after the instanceof check, while the old path casts the
        // looked-up child directly.
        if (CommonUtils.isOsVersionAtLeast15()) {
            if (titleLayout instanceof VListHeading) {
                ((VListHeading)titleLayout).setTitle(getResources().getString(R.string.time_manager_common_title_text, text, todayTimeText));
            }
        } else {
            ((LeftTitleTextView) titleLayout.findViewById(R.id.title_text)).setText(text);
        }
    }

    public void setCurrentTime(String text) {
        // On the new path the time is only stored, to be merged into the title by setTitleText.
        if (CommonUtils.isOsVersionAtLeast15()) {
            todayTimeText = text;
        } else {
            ((TextView) titleLayout.findViewById(R.id.current_time)).setText(text);
        }
    }

    public int getLastFilletLevel() {
        return lastFilletLevel;
    }

    public void applyTextColor(int color) {
        // On the new path the icon color comes from the color resource passed to DynamicIconUtils
        // in updateLastDayCompare.
        if (CommonUtils.isOsVersionAtLeast15()) {
            return;
        }
        if (lastDayIcon != null) {
            lastDayIcon.setColorFilter(color);
        }
        if (lastDayDescriptionTv != null) {
            lastDayDescriptionTv.setTextColor(color);
        }
    }

    public void setLastFilletLevel(int lastFilletLevel) {
        this.lastFilletLevel = lastFilletLevel;
    }

    public void setMoreClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }
}
