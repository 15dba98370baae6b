/*
 * Builds a title bar on top of BbkTitleView with a transparent background, a black center title
 * and night-mode handling for both buttons. Both constructors run initStyle after the parent
 * constructor, so the parent's views already exist when they are styled. A bottom divider is added
 * as a separate child view only on older system versions; otherwise the parent's divider is
 * hidden. showDivider falls back to hiding that added view when the parent call throws, and
 * getRightFirstIcon reads a private parent field by reflection.
 */
package com.vivo.garrivik.local.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.garrivik.local.compat.NightModeCompat;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.lang.reflect.Field;

public class IqooSecureTitleView extends BbkTitleView {
    private static final String TAG = "IqooSecureTitleView";

    private View dividerView;

    public IqooSecureTitleView(Context context) {
        super(context);
        initStyle(context);
    }

    public IqooSecureTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    /**
     * Returns false here, so initStyle and setCenterText take their light branches; a subclass can
     * override it to get the dark styling.
     */
    protected boolean isDarkTheme(){
        return false;
    }

    private void initStyle(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setMinimumHeight(getResources().getDimensionPixelOffset(Dimens.bbkwindowTitleHeight));

        getCenterView().setTextColor(Color.BLACK);

        //左按钮
        Button lBtn = getLeftButton();
        if (lBtn != null) {
            NightModeCompat.setDefaultNightMode(lBtn);
        }
        //右按钮
        Button rBtn = getRightButton();
        if (rBtn != null) {
            rBtn.setTextColor(getResources().getColorStateList(Colors.btn_iqoo_secure_right_text));
            NightModeCompat.setDefaultNightMode(rBtn);
        }

        //分割线
        if (CommonUtils.getSystemVersion() < 4.0F && !isDarkTheme()) {
            // Runs only when the system version is below 4.0 and the theme is light; for example,
            // version 3.5 with isDarkTheme false adds the divider, while 4.0 or higher hides the
            // parent's divider instead.
            addDivider();
        } else if (isDarkTheme()) {
            // Both remaining branches do the same thing, so dividerView stays null unless
            // addDivider ran.
            showDivider(false);
        } else {
            showDivider(false);
        }
    }

    private void addDivider() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(Dimens.title_divider_height));
        // Pins the divider to the bottom edge at full width, with the title_divider_height
        // dimension as its height.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(Colors.divider_color));
        addView(dividerView, lp);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * 通过反射获取父类的 mRightIconFirst，获取失败时返回 null
     */
    public TextView getRightFirstIcon() {
        try {
            // getDeclaredField does not search inherited fields, so the field is looked up on
            // BbkTitleView, where it is declared.
            Field rightFirstIconField = BbkTitleView.class.getDeclaredField("mRightIconFirst");
            rightFirstIconField.setAccessible(true);
            // Returns whatever the parent holds in the field, which may itself be null; any lookup
            // or access failure is logged and yields null.
            return  (TextView)rightFirstIconField.get(this);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            GarriVikLogger.errorWithThrowable(TAG, "", e);
        }
        return null;
    }

    @Override
    public void initLeftButton(CharSequence text, int icon, OnClickListener listener) {
        super.initLeftButton(text, icon, listener);
    }

    @Override
    public void setCenterText(CharSequence text) {
        super.setCenterText(text);
        TextView titleTv = getCenterView();
        // Lets long titles wrap onto at most two lines with hyphenation instead of staying on one
        // line; these settings are reapplied on every call.
        titleTv.setSingleLine(false);
        titleTv.setMaxLines(2);
        titleTv.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        titleTv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (isDarkTheme()) {
            titleTv.setTextColor(getResources().getColor(Colors.comm_white));
        }
    }

    @Override
    public void setLeftButtonText(CharSequence text) {
        super.setLeftButtonText(text);
        Button lebtn = getLeftButton();
        // The color is set after the parent call, so it takes effect over whatever that call sets.
        lebtn.setTextColor(getResources().getColor(Colors.main_back_icon_color));
        lebtn.setText(text);
    }

    @Override
    public void showDivider(boolean show) {
        // If the parent implementation throws anything, the locally added divider is hidden
        // whatever the show argument is; when no divider was added, nothing changes.
        try {
            super.showDivider(show);
        }catch (Throwable t) {
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
