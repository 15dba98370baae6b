/*
 * Acts as the base for these account screens and drives a fixed creation order. The final onCreate
 * calls the subclass's onActivityCreate, which must set the content view. It then finds the
 * HeaderView inside getTopView(), wires its left and right buttons to overridable hooks, and calls
 * onCreateEnd. Most title helpers forward to that header and do nothing when none was found, so
 * they take effect only from onCreateEnd on. The style presets build a TitleBarConfig and apply it
 * through setTitleBarConfig, and checkNetWorkShowDialog gates actions that need the network.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.common.log.LogUtil;
import accountsdk.common.resources.values.ColorRes;
import accountsdk.common.resources.values.DrawableRes;
import accountsdk.common.resources.values.IdRes;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.TitleBarConfig;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.widget.HeaderView;

public class BaseActivity extends PermissionCheckActivity {
    private static final String TAG = "BaseActivity";
    private HeaderView mHeaderView;
    private View mTopView;
    /**
     * Holds the config built by the last style preset called; it is null until one runs.
     */
    protected TitleBarConfig mConfig;

    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != null) {
            LogUtil.debug(TAG, getClass().getSimpleName() + " onCreate");
        }

        onActivityCreate(savedInstanceState);

        mTopView = getTopView();
        if (mTopView != null) {
            // The header is found only if the layout has title_bar inside the titleLayout view;
            // otherwise mHeaderView stays null.
            if (mTopView.findViewById(IdRes.title_bar) != null) {
                mHeaderView = (HeaderView) mTopView.findViewById(IdRes.title_bar);
            }
            if(mHeaderView != null){
                mHeaderView.setLeftButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLeftButtonClick();
                    }
                });
                // Both defaults are 0 unless a subclass overrides the getters to supply string
                // resources.
                mHeaderView.setTitle(getDefaultMiddleText());
                mHeaderView.setRightButtonText(getDefaultRightText());
                mHeaderView.setRightButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightButtonClick();
                    }
                });
            }
        }

        onCreateEnd();
    }

    protected void onCreateEnd(){}

    protected int getDefaultMiddleText() {
        return 0;
    }

    protected int getDefaultRightText() {
        return 0;
    }

    protected void onLeftButtonClick() {
        // By default the left title button acts as the system back action.
        onBackPressed();
    }

    protected void onRightButtonClick() {
    }

    /**
     * Subclasses can override this to name another container; returning null turns off the header
     * setup and the top-background helpers.
     */
    protected View getTopView() {
        return findViewById(IdRes.titleLayout);
    }

    /**
     * Returns null when no header was found.
     */
    protected TextView getMiddleText() {
        TextView title = null;
        if (mHeaderView != null) {
            title = mHeaderView.getTitle();
        }
        return title;
    }

    protected void setRightButtonBackground(int res) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonBackground(res);
        }
    }

    protected void setLeftButtonBackground(int res) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(res);
        }
    }

    protected void setLeftButtonWidthAndHeight(int width, int height) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonWidthHeight(width, height);
        }
    }

    protected void setRightButtonWidthAndHeight(int width, int height) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonWidthHeight(width, height);
        }
    }

    protected void setRightText(int res) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonText(res);
        }
    }

    protected void setLeftButtonText(int res) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonText(res);
        }
    }

    protected void setLeftButtonEnable(boolean enable){
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonEnable(enable);
        }
    }

    protected void setRightButtonEnable(boolean enable){
        if (mHeaderView != null) {
            mHeaderView.setRightButtonEnable(enable);
        }
    }

    /**
     * Unlike the other setters, this logs an error when the header is missing.
     */
    protected void setTextRightToBack(int res) {
        if (mHeaderView != null) {
            mHeaderView.setLeftText(res);
        } else {
            LogUtil.error(TAG, "mHeader is null");
        }
    }

    protected void setLineBackgroundAlpha(int alpha) {
        if (mHeaderView != null) {
            mHeaderView.setLineBackgroundAlpha(alpha);
        }
    }

    /**
     * Sets the alpha (0 to 255) on the top view's background drawable.
     */
    protected void setTitleBackgroundAlpha(int alpha) {
        if (mTopView != null) {
            mTopView.getBackground().setAlpha(alpha);
        }
    }

    protected void setTitleBackgroundColor(int color) {
        if (mTopView != null) {
            mTopView.setBackgroundColor(color);
        }
    }

    public void setLeftButtonClickListener(OnClickListener clickListener) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonClickListener(clickListener);
        }

    }

    public void setRightButtonClickListener(OnClickListener clickListener) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonClickListener(clickListener);
        }
    }

    protected void setTitleLineColor(int color) {
        if (mHeaderView != null) {
            mHeaderView.setLineColor(color);
        }
    }

    protected void hideTitleLine() {
        if (mHeaderView != null) {
            mHeaderView.hideLine();
        }
    }

    protected void setTextRightToBack(String text) {
        // Only plain text is shown; URLs and path-like strings are ignored
        boolean isNecessary = !text.startsWith("http://") && !text.startsWith("https://") && !text.contains("/")
                && !text.contains(".");
        // For example "Back" is shown, while "1.5" is dropped for its dot and "a/b" for its slash.
        if ((mHeaderView != null) && isNecessary) {
            mHeaderView.setLeftText(text);
        }
    }

    protected void setMiddleText(String text) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(text);
        }
    }

    protected void setMiddleText(int id) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(id);
        }
    }

    protected void setBlueStyle() {
        mConfig = new TitleBarConfig();
        // Blue preset: the status bar and divider are transparent, and the title and right text
        // share one color.
        mConfig.mStatusBarBackgroud = android.R.color.transparent;
        mConfig.mTopLayoutBackgroudRes = ColorRes.text_color_register_color;
        mConfig.mLeftButtonDrawable = DrawableRes.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mRightTextColor = mConfig.mTitleTextColor = ColorRes.text_color_login_color;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);

    }

    protected void setWhiteStyle() {
        mConfig = new TitleBarConfig();
        // White preset: the top layout and status bar share one drawable, and the right text color
        // stays 0, so setTitleBarConfig leaves it unchanged.
        mConfig.mTopLayoutBackgroudRes = mConfig.mStatusBarBackgroud = DrawableRes.accountsdk_account_title_bg;
        mConfig.mLeftButtonDrawable = DrawableRes.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = ColorRes.text_color_middle;
        mConfig.mLineColor = ColorRes.account_title_line_bg;
        setTitleBarConfig(mConfig);

    }

    protected void setGreyStyle() {
        mConfig = new TitleBarConfig();
        // Grey preset: the top layout and status bar share the layout background color, and the
        // title and right text share one resource.
        mConfig.mTopLayoutBackgroudRes = mConfig.mStatusBarBackgroud = ColorRes.account_layout_bg;
        mConfig.mLeftButtonDrawable = DrawableRes.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mRightTextColor = mConfig.mTitleTextColor = DrawableRes.accountsdk_btn_selector;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);

    }

    protected void setLeftCloseButton() {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(DrawableRes.accountsdk_title_close_btn);
            // Shrinks the left button to a 13 by 13 dp square converted to pixels.
            setLeftButtonWidthAndHeight(FunctionUtils.dip2px(13), FunctionUtils.dip2px(13));
        }
    }

    protected void setMiddleTextColor(int color) {
        if (mHeaderView != null) {
            // Takes a color resource id and resolves it here, while setTextRightToBackColor passes
            // its value straight to the header.
            mHeaderView.setTitleColor(getResources().getColor(color));
        }
    }

    protected void setMiddleTextAlpha(int alpha) {
        if (mHeaderView != null) {
            mHeaderView.setTitleAlpha(alpha);
        }
    }

    protected void setTextRightToBackColor(int color) {
        if (mHeaderView != null) {
            mHeaderView.setLeftTextColor(color);
        }

    }

    /**
     * 判断网络是否有链接
     */
    public boolean checkNetWorkShowDialog() {
        // Shows the network error dialog and returns false when there is no connection, so callers
        // return early.
        boolean ret = true;
        if (!NetUtil.isNetConnected(this)) {
            showNetErrorDialog();
            ret = false;
        }
        return ret;
    }

    /**
     * Title and right-text colors apply only when non-zero, since 0 means unset in the config. The
     * top background is applied whenever the top view exists, even when no header was found.
     */
    protected void setTitleBarConfig(TitleBarConfig config) {
        if (config != null && mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(config.mLeftButtonDrawable);
            if (config.mTitleTextColor != 0) {
                int textColor = getResources().getColor(config.mTitleTextColor);
                mHeaderView.setTitleColor(textColor);
            }
            if (config.mRightTextColor != 0) {
                int textColor = getResources().getColor(config.mRightTextColor);
                mHeaderView.setRightButtonTextColor(textColor);
            }
            if (config.mLineColor != 0) {
                mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
            }
            if (mTopView != null) {
                mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
            }
            mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
        }
        if (config != null && mTopView != null) {
            mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
        }
    }
}
