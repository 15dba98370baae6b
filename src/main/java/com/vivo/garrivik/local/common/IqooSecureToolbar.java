/*
 * Toolbar that applies the app's look once at construction and maps left, right and title actions
 * to either edit-mode buttons or navigation and menu items. The isEditMode check picks the path in
 * each setter, so the same call sets different views in the two modes. setRightButton records the
 * id of the menu item it adds, and getRightView and setRightViewVisible read that id later.
 */
package com.vivo.garrivik.local.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import accessibility.AccessibilityUtils;

public class IqooSecureToolbar extends VToolbar {

    /**
     * Id of the last menu item added by setRightButton; -1 means the right side has no menu item.
     */
    private int menuItemId = -1;

    public IqooSecureToolbar(Context context, AttributeSet attrs){
        super(context, attrs);
        initToolbar(context);
    }
    /**
     * On OS 15 and later a separate white background color is used instead of the default one.
     */
    private void initToolbar(Context context) {
        setVToolbarFitSystemBarHeight(true);
        setFitSystemHeightByWindowInsets(false);
        setUseVToolbarOSBackground(false);
        setSuportCustomBackgroundBlur(true);
        if (CommonUtils.isOsVersionAtLeast15()) {
            setCustomVToolBarBackground(AppCompatResources.getDrawable(context,
                    R.color.torviria_theme_background_color_white_rom15_0));
        } else {
            setCustomVToolBarBackground(AppCompatResources.getDrawable(context, R.color.torviria_theme_background_color_white));
        }
        // The title divider is shown only when the ROM version is below 4.0.
        if (CommonUtils.getRomVersion() < 4.0f) {// 分割线
            setTitleDividerVisibility(true);
        } else {
            setTitleDividerVisibility(false);
        }
        setFollowSystemColor(true);
        setAccessibilityHeading(true);
    }

    public void setLeftButton(CharSequence text, int iconId, final OnClickListener clickListener) {
        // In children mode outside edit mode the navigation view is hidden and the text, icon and
        // listener are all ignored.
        if (TimeManagerPrefs.isChildrenModeEnabled(getContext()) && !isEditMode()) {
            setNavigationViewVisiable(View.GONE);
            return;
        }
        if (isEditMode()) { //编辑模式
            setLeftButtonText(text);
            setLeftButtonClickListener(clickListener);
        } else {
            setNavigationIcon(iconId);
            setNavigationOnClickListener(clickListener);
        }
    }

    public void setRightButton(CharSequence text, int menuIconId, final OnClickListener clickListener) {
        if (isEditMode()) { //编辑模式
            setRightButtonText(text);
            setRightButtonClickListener(clickListener);
        } else {
            // The menu is cleared first, so each call replaces the previous right-side item
            // instead of adding to it.
            clearMenu();
            menuItemId = -1;
            if (menuIconId != 0) {
                menuItemId = addMenuItem(menuIconId);
            }

            // When both an icon and text are given, both items are added but the text item's id
            // overwrites the icon's, so later lookups refer to the text item.
            if (!TextUtils.isEmpty(text)) {
                menuItemId = addMenuTextItem(text);
            }

            // With icon id 0 and empty text, no item exists and no click listener is set.
            if (menuItemId == -1) {
                return;
            }

            setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Whichever menu item is clicked, the listener receives the view of the
                    // tracked item; returning false leaves the event unconsumed.
                    clickListener.onClick(getMenuItemView(menuItemId));
                    return false;
                }
            });
        }
    }

    //是否显示toolbar底下的横线
    public void setTitleDividerShown(boolean isShown) {
        setTitleDividerVisibility(isShown);
    }

    @SuppressLint("RestrictedApi")
    public View getRightView() {
        // Outside edit mode, null is returned when setRightButton added no menu item.
        if (isEditMode()) { //编辑模式
            return getRightButton();
        } else {
            if (menuItemId != -1) {
                return getMenuItemView(menuItemId);
            }
            return null;
        }
    }

    public void setCenterText(CharSequence centerText) {
        if (isEditMode()) { //编辑模式
            setCenterTitleText(centerText);
        } else {
            setTitle(centerText);
        }
    }

    public void setOnTitleClickListener(final OnClickListener clickListener) {
        // With accessibility on, a touch listener is installed that fires the click on ACTION_DOWN
        // and returns false, so the touch is still handled normally.
        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            setOnTitleTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (clickListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        clickListener.onClick(v);
                    }
                    return false;
                }
            });
        } else {
            super.setOnTitleClickListener(clickListener);
        }
    }

    public void setRightViewVisible(int visibility) {
        // With a tracked menu item, only VISIBLE shows it; INVISIBLE and GONE both hide it.
        if (menuItemId != -1) {
            setMenuItemVisibility(menuItemId, visibility == View.VISIBLE);
        } else {
            View rightView = getRightView();
            if (rightView != null) {
                rightView.setVisibility(visibility);
            }
        }
    }

}
