// Stand-in for the vendor UI kit's toolbar (not served): an AppCompat toolbar with the title, the
// navigation button and menu items its callers set, an "edit mode" with text buttons at both ends
// and a centred title, and a title divider. The vendor background blur is a system service that
// is absent here: blurring never succeeds and the blur alpha goes to the background.
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.VBlurUtils;

public class VToolbar extends VToolbarInternal {
    private final Paint dividerPaint = new Paint();
    private final Button leftButton;
    private final Button rightButton;
    private final TextView centerTitle;
    private boolean editMode;
    private boolean titleDividerVisible;
    private float titleDividerAlpha = 1f;
    private boolean fitSystemBarHeight;
    private boolean fitSystemHeightByWindowInsets = true;
    private boolean useOSBackground = true;
    private boolean customBackgroundBlur;
    private boolean followSystemColor;
    private boolean viewBlurEnabled;
    private OnMenuItemClickListener menuItemClickListener;
    private int nextMenuItemId = 1;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(Color.argb(0x1F, 0, 0, 0));
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
        leftButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        leftButton.setVisibility(GONE);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        centerTitle = new TextView(context);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        centerTitle.setTextColor(Color.BLACK);
        centerTitle.setSingleLine(true);
        centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        centerTitle.setVisibility(GONE);
        addView(centerTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setWillNotDraw(false);
    }

    // ---------- edit mode: text buttons at both ends and a centred title ----------

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        leftButton.setVisibility(editMode && !TextUtils.isEmpty(leftButton.getText()) ? VISIBLE : GONE);
        rightButton.setVisibility(editMode && !TextUtils.isEmpty(rightButton.getText()) ? VISIBLE : GONE);
        centerTitle.setVisibility(editMode ? VISIBLE : GONE);
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(!editMode);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
        leftButton.setVisibility(editMode && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
        rightButton.setVisibility(editMode && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
        rightButton.setAlpha(enable ? 1f : 0.3f);
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitle.setText(text);
    }

    public TextView getTitleTextView() {
        return editMode ? centerTitle : findTitleView();
    }

    private TextView findTitleView() {
        CharSequence title = getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child != centerTitle && !(child instanceof Button)
                    && TextUtils.equals(((TextView) child).getText(), title)) {
                return (TextView) child;
            }
        }
        return centerTitle;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        centerTitle.setOnClickListener(listener);
        TextView title = findTitleView();
        if (title != null) {
            title.setOnClickListener(listener);
        }
    }

    public void setOnTitleTouchListener(OnTouchListener listener) {
        centerTitle.setOnTouchListener(listener);
        TextView title = findTitleView();
        if (title != null) {
            title.setOnTouchListener(listener);
        }
    }

    // ---------- navigation ----------

    public void setNavigationViewVisiable(int visibility) {
        View nav = getNavButtonView();
        if (nav != null) {
            nav.setVisibility(visibility);
        }
    }

    public View getNavButtonView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof android.widget.ImageButton && !(child instanceof VMenuItemView)) {
                return child;
            }
        }
        return null;
    }

    // ---------- menu items: icon or text items whose views callers read ----------

    public int addMenuItem(int iconRes) {
        int id = nextMenuItemId++;
        MenuItem item = getMenu().add(Menu.NONE, id, Menu.NONE, "");
        VMenuItemView view = new VMenuItemView(getContext());
        // Takes the vendor icon codes (3859 back arrow) as well as drawable ids.
        view.setIcon(getContext().getDrawable(iconRes(iconRes) != 0 ? iconRes(iconRes) : iconRes));
        bindActionView(item, view);
        return id;
    }

    public int addMenuTextItem(CharSequence text) {
        int id = nextMenuItemId++;
        MenuItem item = getMenu().add(Menu.NONE, id, Menu.NONE, text);
        Button view = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        view.setText(text);
        bindActionView(item, view);
        return id;
    }

    private void bindActionView(MenuItem item, View view) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(view);
        view.setOnClickListener(v -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(item);
            }
        });
    }

    @Override
    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
        super.setMenuItemClickListener(listener);
    }

    public void clearMenu() {
        getMenu().clear();
        popupView = null;
    }

    public View getMenuItemView(int id) {
        MenuItem item = getMenu().findItem(id);
        return item == null ? null : item.getActionView();
    }

    public void setMenuItemVisibility(int id, boolean visible) {
        MenuItem item = getMenu().findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuItemContentDescription(int id, CharSequence description) {
        View view = getMenuItemView(id);
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    // ---------- vendor icon codes, popup button, sizes ----------

    /** Vendor symbol codes of the toolbar icons: 3859 back arrow, 3892 "more". */
    public static final int ICON_BACK = 3859;
    public static final int ICON_MORE = 3892;
    /** Menu item id of the popup button at the end of the toolbar. */
    public static final int POPUP_MENU_ITEM_ID = 65521;

    /** Blur parameters of the toolbar (kept; the vendor blur itself is absent). */
    public static class BlurParams {
        private int radius;

        public BlurParams K(int radius) {
            this.radius = radius;
            return this;
        }

        public int getRadius() {
            return radius;
        }
    }

    private final BlurParams blurParams = new BlurParams();
    private VMenuItemView popupView;

    private static int iconRes(int code) {
        switch (code) {
            case ICON_BACK:
                return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
            case ICON_MORE:
                return androidx.appcompat.R.drawable.abc_ic_menu_overflow_material;
            default:
                return 0;
        }
    }

    /** The vendor toolbar also takes an icon code (3859 back arrow) where a drawable id goes. */
    @Override
    public void setNavigationIcon(int resId) {
        int res = iconRes(resId);
        super.setNavigationIcon(res != 0 ? res : resId);
    }

    public BlurParams getBlurParams() {
        return blurParams;
    }

    /** Navigation button with a text or a vendor icon code. */
    public void setNavigationButton(CharSequence text, int iconCode, OnClickListener listener) {
        int res = iconRes(iconCode);
        if (res != 0) {
            setNavigationIcon(res);
        }
        if (!TextUtils.isEmpty(text)) {
            setNavigationContentDescription(text);
        }
        setNavigationOnClickListener(listener);
    }

    /** Icon (vendor code) of the popup button at the end of the toolbar. */
    public void setPopupViewDrawable(int iconCode) {
        int res = iconRes(iconCode);
        popupView().setIcon(res == 0 ? null : getContext().getDrawable(res));
    }

    public void setPopupViewVisibility(boolean visible) {
        if (visible || popupView != null) {
            popupView().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The popup button is the menu item POPUP_MENU_ITEM_ID (65521): callers read its view with
     * getMenuItemView and get its clicks in the menu item listener.
     */
    private VMenuItemView popupView() {
        if (popupView == null) {
            popupView = new VMenuItemView(getContext());
            bindActionView(getMenu().add(Menu.NONE, POPUP_MENU_ITEM_ID, Menu.NONE, ""), popupView);
        }
        return popupView;
    }

    public View getPopupView() {
        return popupView;
    }

    public View getSearchMenuView() {
        return popupView;
    }

    public int getVToolBarSearchIconSize() {
        return Math.round(24 * getResources().getDisplayMetrics().density);
    }

    public float getMenuItemAlpha(int id) {
        View view = getMenuItemView(id);
        return view == null ? 0f : view.getAlpha();
    }

    public void setMenuItemVisibility(int id, int visibility) {
        setMenuItemVisibility(id, visibility == VISIBLE);
    }

    public int getVToolbatHeightDimenResIdByUI() {
        return androidx.appcompat.R.dimen.abc_action_bar_default_height_material;
    }

    public int getVToolbarMeasureHeight() {
        return getMeasuredHeight();
    }

    // ---------- background, divider and blur ----------

    public void setTitleDividerVisibility(boolean visible) {
        titleDividerVisible = visible;
        invalidate();
    }

    public void setTitleDividerAlpha(float alpha) {
        titleDividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public void setVToolbarFitSystemBarHeight(boolean fit) {
        fitSystemBarHeight = fit;
        setFitsSystemWindows(fit);
    }

    public void setFitSystemHeightByWindowInsets(boolean byInsets) {
        fitSystemHeightByWindowInsets = byInsets;
    }

    public void setUseVToolbarOSBackground(boolean use) {
        useOSBackground = use;
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        customBackgroundBlur = support;
    }

    public void setCustomVToolBarBackground(Drawable background) {
        setBackground(background);
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public void setViewBlurEnabled(boolean enabled) {
        viewBlurEnabled = enabled;
    }

    public boolean isBlurSuccess() {
        return false;
    }

    public void setVToolbarBlureAlpha(float alpha) {
        VBlurUtils.setMaterialAlpha(this, alpha);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (titleDividerVisible && titleDividerAlpha > 0f) {
            dividerPaint.setAlpha(Math.round(0x1F * titleDividerAlpha));
            float y = getHeight() - dividerPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }
}
