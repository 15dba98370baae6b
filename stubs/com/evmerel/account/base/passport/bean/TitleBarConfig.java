// Stand-in for the account SDK's title-bar style bean (the SDK is not served): resource ids of the
// bar's parts.
package com.evmerel.account.base.passport.bean;

public class TitleBarConfig {
    public int mLineColor;
    public int mTopLayoutBackgroudRes;
    public int mTitleTextColor;
    public int mLeftButtonDrawable;
    public int mRightTextColor;
    public int mStatusBarBackgroud;
}
