/*
 * Shows a floating bubble beside the index bar, kept in a PopupWindow positioned relative to the
 * bar, with the entry under the finger. Touch events set the current index and offset, then
 * showToast or updateToastPosition ask the view provider for content, compute x and y offsets in
 * computeToastLocation, and open or move the popup. On release the bubble is shown, moved or
 * animated, and a Handler task closes it after a delay. When isNewStyle is false, the constructor
 * builds a LegacyToastThumb and returns early, so the popup fields stay unset and each method must
 * delegate before touching them.
 */
package com.torviria.widget.components.indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

public class VToastThumb extends VThumbSelector {

    /**
     * A null result leaves hasToastView false, which makes the show and update paths skip or close
     * the bubble instead of displaying it.
     */
    public interface ToastViewProvider {
        /**
         * 提供气泡中显示的视图
         *
         * @param indexbar  当前的VToastThumb
         * @param position  字母表索引的位置
         * @param offset    用于获取字母内容的索引
         * @return 展示的视图，返回null则不展示
         */
        View createToastView(VToastThumb indexbar, int position, int offset);
    }

    private static final String TAG = "vindexbar_6.0.0.5_VToastThumb";
    // 不指定Y方向偏移
    private static final int POPUP_NO_OFFSET = -10000;
    // PopupWindow.update 传入-1表示保持原宽高
    private static final int POPUP_DEFAULT_WIDTH = -1;
    private static final int POPUP_DEFAULT_HEIGHT = -1;
    // 未设置主题色时的返回值
    private static final int THEME_MAIN_COLOR_DEFAULT = -1;

    /**
     * The release animation starts from this value, so it is written every time an offset is
     * computed.
     */
    private int lastPopupY; // 记录poppupWindow 的Y值
    private ValueAnimator positionAnimator;
    /**
     * Loaded lazily on the first release animation and reused afterwards.
     */
    private PathInterpolator translateInterpolator;
    private ToastViewProvider viewProvider = null;
    private PopupWindow popupWindow = null;
    private FrameLayout popupContainer = null;
    // 当前滑动到的字母的索引
    private int alphabetIndex = 0;
    // 当前滑动到的字母的偏移值
    private int alphabetOffset = 0;
    // x方向的偏移量
    private int toastOffsetX = 30;
    // y方向的偏移量
    private int toastOffsetY = 40;
    // IndexBar的实际宽度
    private int layoutWidth = 0;
    // IndexBar的实际高度
    private int layoutHeight = 0;
    // toast是否有文本
    private boolean hasToastView = false;
    // 按ROM版本适配过的context
    private Context context = null;
    // 手指离开屏幕后是否自动消失
    private boolean autoDismiss = true;
    // 手指正在接触屏幕
    private boolean touchActive = false;
    // 延迟自动消失时间
    private long dismissDelayMillis = 2000;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view; dismissTask is the only runnable posted on it here.
     */
    private Handler dismissHandler = new Handler();
    private DismissToastTask dismissTask = new DismissToastTask();
    private ToastTextView toastView = null;
    private VRoundedCornerDrawable toastBackground;
    private int toastColorRes;
    /**
     * Non-null only for the legacy style, where it receives every delegated call.
     */
    protected LegacyToastThumb legacyThumb;
    private boolean newAnimation = false; // 是否使用新的弹窗动画
    private boolean forceDisplay = true; // 为true时不因弹窗超出屏幕而关闭弹窗
    /**
     * Registered on the activity's decor view when the new animation is enabled, so scrolling
     * anywhere in the window re-places the bubble at the active item's center without rebuilding
     * its content.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            VLogUtils.d(TAG, "newAnimation " + newAnimation);

            if (newAnimation) {
                refreshToastPosition(getActiveCenterY());
            }
        }
    };

    private ViewTreeObserver scrollObserver;

    /**
     * Decides whether the bubble must close because it leaves the display: never while
     * forceDisplay is set, otherwise whenever its screen top is 0 or less or its bottom reaches
     * the display height. Example: a 100 px bubble at screen y 2350 on a 2400 px display ends at
     * 2450, so it is dismissed.
     */
    private boolean shouldDismissPopup(PopupWindow mPopupWindow) {
        int height = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int popHeight = mPopupWindow.getContentView().getHeight();
        int[] location = new int[2];
        mPopupWindow.getContentView().getLocationOnScreen(location);
        if(forceDisplay){
            return false;//强制显示时不dismiss
        }
        //弹窗完整显示在屏幕内时不关闭
        if (location[1] > 0 && (location[1] + popHeight) < height) {
            return  false;
        }
        return true;
    }


    /**
     * For the legacy style, the constructor reuses a LegacyToastThumb from the base class when
     * present, else creates one, and returns before any popup objects exist.
     */
    public VToastThumb(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        VReflectionUtils.setNightMode(this, View.SYSTEM_UI_FLAG_VISIBLE);
        // Later resource lookups and isNewStyle checks use this ROM-mapped context rather than the
        // one passed in.
        context = ResMapManager.byRomVer(ctx);
        if (!isNewStyle(context)) {
            if (this.legacyThumbSelector instanceof LegacyToastThumb) {
                legacyThumb = (LegacyToastThumb) legacyThumbSelector;
            } else {
                legacyThumb = new LegacyToastThumb(ctx, attrs, this);
            }
            return;

        }
        // Everything built until the restore at the end of the constructor resolves dimensions at
        // the system default LCD density. The lambda updates the inherited density field only if
        // that switch actually changed the density.
        int oldDensityDpi = DensityUtils.applyDefaultDensity(context, newDensity -> density = newDensity);
        toastFixed = false;

        if (VRomVersionUtils.isOverSeas()) {
            // The horizontal gap between bar and bubble is 11 dp overseas and 8 dp otherwise,
            // truncated; at density 3.0 that is 33 or 24 px.
            toastOffsetX = (int) (getCurrentDensity() * 11);
        } else {
            toastOffsetX = (int) (getCurrentDensity() * 8);
        }


        // The 40 dp gap serves as the fixed bubble's top offset; at density 3.0 that is 120 px.
        toastOffsetY = (int) (getCurrentDensity() * 40);

        popupContainer = new FrameLayout(context);
        // The popup wraps a container rather than the text view, so updateToastView can swap in
        // any provider's view.
        popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Vigour_Widget_VToastThumb_PopupAnimation);
        toastView = new ToastTextView(context);
        // Replaces whatever background the style gave ToastTextView, so later theme and radius
        // changes act on this drawable.
        toastBackground = new VRoundedCornerDrawable(VResUtils.dp2Px(13), R.color.torviria_vindexbar_tmbtoast_bground_color);
        toastView.setBackground(toastBackground);
        popupContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        toastView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        VReflectionUtils.setNightMode(toastView, View.SYSTEM_UI_FLAG_VISIBLE);

        // 默认使用文本气泡
        setShowListener(toastView);

        if (VRomVersionUtils.isOverSeas()) {
            toastView.setTypeface(Typeface.create("Roboto", Typeface.NORMAL));
            VTextWeightUtils.setTextWeightCustom(toastView,500);
        } else {
            // On other ROMs, version 13 and above get the weight-60 setting; below that, the
            // style's weight is kept.
            if (romVersion >= 13) {
                VTextWeightUtils.setTextWeight60(toastView);
            }
        }
        // Styling and colors are applied while the default density is still in effect, before it
        // is restored.
        initStyle();
        initColor();
        DensityUtils.restoreDensityDpi(context, oldDensityDpi);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!isNewStyle(context)) {
            legacyThumb.onLayout(changed, left, top, right, bottom);
            return;

        }
        // Size is stored before the base layout, so computeToastLocation sees the bar's current
        // height when the bubble is repositioned right after.
        layoutHeight = bottom - top;
        layoutWidth = right - left;
        super.onLayout(changed, left, top, right, bottom);
        //layout完成后，更新气泡位置
        updateToastPosition(getActiveCenterY(), POPUP_NO_OFFSET);
    }

    /**
     * 可见性变化时关闭气泡
     */
    @Override
    protected void handleVisibilityChanged(int visibility) {
        if (!isNewStyle(context)) {
            legacyThumb.handleVisibilityChanged(visibility);
            return;
        }
        super.handleVisibilityChanged(visibility);
        // With auto-dismiss off, a visibility change leaves the bubble as it is.
        if (autoDismiss) {
            dismissHandler.removeCallbacks(dismissTask);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isNewStyle(context)) {
            legacyThumb.onDetachedFromWindow();
            return;
        }
        // The pending close is removed before dismissing, so it cannot fire after the view has
        // left its window; with auto-dismiss off, nothing is closed here.
        if (autoDismiss) {
            dismissHandler.removeCallbacks(dismissTask);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Use in combination with {@link #setToastDelayedTime long dismissDelayMillis}
     */
    public class DismissToastTask implements Runnable {
        /**
         * Runs on dismissHandler after the delay. It rechecks autoDismiss, so a bubble whose
         * auto-dismiss was switched off after posting stays open.
         */
        public void run() {
            if (!isNewStyle(context)) {
                if (legacyThumb.popupWindow.isShowing()) {
                    if (legacyThumb.autoDismiss) {
                        legacyThumb.popupWindow.dismiss();
                    }
                }

                return;

            }
            if (popupWindow.isShowing() && autoDismiss) {
                popupWindow.dismiss();
            }

        }
    }

    /**
     * 设置是否强制显示气泡（弹窗超出屏幕时也不关闭）
     *
     * @param  force (default true)
     */
    public void setForceDisplay(boolean force) {
        if (!isNewStyle(context)) {
            legacyThumb.setForceDisplay(force);
            return;

        }
        forceDisplay = force;
    }

    /**
     * 设置是否启用新的动画
     *
     * @param newAnimation 是否启用新的动画
     */
    public void setNewAnimation(boolean newAnimation) {
        if (!isNewStyle(context)) {
            legacyThumb.setNewAnimation(newAnimation);
            return;

        }
        this.newAnimation = newAnimation;
        // The listener is attached at most once, on the first enable. Turning the flag off later
        // keeps it attached, but it then does nothing.
        if (newAnimation && scrollObserver == null) {
            // Needs a context that resolves to an activity, since the decor view's tree observer
            // is used.
            scrollObserver = VViewUtils.getActivityFromContext(context).getWindow().getDecorView().getViewTreeObserver();
            scrollObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Interface for someone to specify the view to use for popup.
     *
     * @param listener 设置一个View显示在气泡弹窗
     */
    public void setShowListener(ToastViewProvider listener) {
        if (!isNewStyle(context)) {
            legacyThumb.setShowListener(listener);
            return;

        }
        viewProvider = listener;
    }

    public class ToastTextView extends TextView implements ToastViewProvider {

        ToastTextView(Context context) {
            super(context, null, R.attr.toastTextStyle);
            // The default background color is used when default colors are forced, the ROM is
            // below OS 5.0, or the context is not new style; otherwise the ROM 15 color is used.
            // The choice is written to the outer toastColorRes field.
            if (useDefaultColor || VRomVersionUtils.isRomLessThanOS5_0(romVersion) || !isNewStyle(mContext)) {
                toastColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color;
            } else {
                toastColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0;
            }
            // Only a background supplied by the style is tinted; the outer constructor replaces it
            // with the rounded drawable afterwards.
            if (getBackground() != null) {
                getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(context, toastColorRes), PorterDuff.Mode.SRC_ATOP));
            }
            VReflectionUtils.setNightMode(this, View.SYSTEM_UI_FLAG_VISIBLE);
        }

        public View createToastView(VToastThumb indexbar, int position, int offset) {
            // Valid positions lie after the header entries and within the alphabet: with 2 header
            // entries and 26 letters, 2 through 27 pass and anything else yields null.
            if (position < indexbar.getHeader().size() || position >= indexbar.getAlphabetBackup().size() + indexbar.getHeader().size()) {
                return null;
            }
            try {
                // The text comes from offset, not position, minus the header count: offset 5 with
                // 2 headers reads letter entry 3. If the lookup throws, the error is logged and
                // the view is returned with its previous text.
                setText(indexbar.getAlphabetBackup().get(offset - indexbar.getHeader().size()).getContent());
            } catch (Exception e) {
                VLogUtils.e(TAG, "getView exception=", e);
            }
            return this;
        }
    }

    /**
     * 手指抬起时，以动画将气泡从fromY移动到toY
     */
    private void animateToastPosition(int touchPosition, int fromY, int toY) {
        if (!isNewStyle(context)) {
            legacyThumb.animateToastPosition(touchPosition, fromY, toY);
            return;

        }
        // Loaded once and reused for every later release animation.
        if (translateInterpolator == null) {
            translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(),
                    R.anim.torviria_indexbar_popup_translate_interpolar_rom14_0);

        }

        // Each frame passes an explicit y to updateToastPosition, overriding the computed vertical
        // offset while x and the content are recomputed. A new 250 ms animator is made on every
        // call.
        positionAnimator = ValueAnimator.ofFloat(fromY, toY);
        positionAnimator.setInterpolator(translateInterpolator);
        positionAnimator.setDuration(250);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                updateToastPosition(touchPosition, Math.round(y));

            }
        });

        positionAnimator.start();

    }

    /**
     * 根据Y坐标计算气泡的偏移位置
     *
     * @param y
     * @param locationOffsets
     */
    private void computeToastLocation(int[] locationOffsets, float y) {
        if (!isNewStyle(context)) {
            legacyThumb.computeToastLocation(locationOffsets, y);
            return;

        }

        int layoutDirection = getLayoutDirection();
        // RTL时气泡显示在右侧
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Under RTL, the bubble starts toastOffsetX pixels to the right of the bar's left
            // edge, for example 24 px.
            locationOffsets[0] = Math.abs(toastOffsetX);

        } else {
            // Measured with unspecified specs to get the bubble's natural width, so its right edge
            // ends one gap left of the bar; a 24 px gap and a 100 px bubble give x = -124.
            popupContainer.measure(0, 0);
            locationOffsets[0] = -Math.abs(toastOffsetX) - popupContainer.getMeasuredWidth();

        }
        // showAsDropDown places the popup below the bar's bottom, so a negative y moves it up into
        // the bar's span.
        if (toastFixed) {
            // Both branches give toastOffsetY + topOffset - layoutHeight, putting the bubble's top
            // that far below the bar's top; a 1000 px bar with a 120 px gap and no top offset
            // gives -880.
            if (layoutHeight >= toastOffsetY + topOffset) {
                locationOffsets[1] = (int) -(layoutHeight - toastOffsetY - topOffset);

            } else {
                locationOffsets[1] = (int) (toastOffsetY + topOffset - layoutHeight);

            }

        } else {
            if (useThumbPosition) {
                // The thumb's y is truncated and clamped between the centers of the first and last
                // items. Example: top offset 0, top padding 10, item height 40 and 26 items clamp
                // it to 30 through 1030.
                float correctY = (int) thumbPositionY;
                float offset = topOffset + getPaddingTop();
                if (correctY < offset + itemHeight / 2f) {
                    correctY = offset + itemHeight / 2f;

                }
                if (correctY > offset + (getItemCount() - 1) * itemHeight + itemHeight / 2f) {
                    correctY = offset + (getItemCount() - 1) * itemHeight + itemHeight / 2f;

                }
                if (popupContainer != null) {
                    popupContainer.measure(0, 0);
                    // Subtracting half the measured height (integer division) centers the bubble
                    // on correctY; a 1000 px bar, y 300 and an 80 px bubble give -740, so the
                    // bubble's top sits at 260.
                    locationOffsets[1] = (int) -(layoutHeight - correctY + popupContainer.getMeasuredHeight() / 2);

                } else {
                    locationOffsets[1] = (int) -(layoutHeight - correctY);

                }

            } else {
                if (popupContainer != null) {
                    popupContainer.measure(0, 0);
                    // Same centering as the thumb case, but on the raw y passed in, with no
                    // clamping.
                    locationOffsets[1] = (int) -(layoutHeight - y + popupContainer.getMeasuredHeight() / 2);

                } else {
                    locationOffsets[1] = (int) -(layoutHeight - y);

                }

            }

        }

    }

    /**
     * Rebuilds the bubble content and moves a popup that is already showing; it never opens one.
     * yPosition replaces the computed vertical offset unless it equals POPUP_NO_OFFSET.
     */
    private void updateToastPosition(float centerY, int yPosition) {
        if (!isNewStyle(context)) {
            legacyThumb.updateToastPosition(centerY, yPosition);
            return;

        }
        int[] locationOffset = new int[2];
        updateToastView();
        computeToastLocation(locationOffset, centerY);
        if (yPosition != POPUP_NO_OFFSET) {
            locationOffset[1] = yPosition;

        }
        // Stored before the showing check, so the next release animation starts from the latest
        // target even while the popup is closed.
        lastPopupY = locationOffset[1];
        if (hasToastView) {
            if (isToastShowing()) {
                popupWindow.update(this, locationOffset[0], locationOffset[1], POPUP_DEFAULT_WIDTH, POPUP_DEFAULT_HEIGHT);
                // While the finger is down the timer is left alone; once released, each update
                // pushes the close back by the full delay.
                if (autoDismiss && !touchActive) {
                    dismissHandler.removeCallbacks(dismissTask);
                    dismissHandler.postDelayed(dismissTask, dismissDelayMillis);

                }

            }

        } else {
            // With no content for this position, whether the bubble closes depends on
            // dismissToast's auto-dismiss rule.
            dismissToast();

        }

    }

    /**
     * 刷新气泡弹窗位置
     *
     * @param y
     */
    private void refreshToastPosition(float y) {
        // Unlike updateToastPosition, it keeps the current content without asking the provider
        // again, and it closes the bubble when shouldDismissPopup reports it off screen.
        int[] locationOffsets = new int[2];
        computeToastLocation(locationOffsets, y);
        lastPopupY = locationOffsets[1];
        if (hasToastView) {
            if (shouldDismissPopup(popupWindow)) {
                dismissHandler.removeCallbacks(dismissTask);
                popupWindow.dismiss();
                return;
            }
            if (popupWindow.isShowing()) {
                popupWindow.update(this, locationOffsets[0], locationOffsets[1], POPUP_DEFAULT_WIDTH, POPUP_DEFAULT_HEIGHT);

                if (autoDismiss && !touchActive) {
                    dismissHandler.removeCallbacks(dismissTask);
                    dismissHandler.postDelayed(dismissTask, dismissDelayMillis);

                }

            }

        }

    }

    private void updateToastView() {
        if (!isNewStyle(context)) {
            legacyThumb.updateToastView();
            return;

        }
        // Reset first, so a null result or no provider leaves the bubble marked empty; the
        // container's old child stays until replaced.
        hasToastView = false;
        if (viewProvider != null) {
            View toastView = viewProvider.createToastView(this, alphabetIndex, alphabetOffset);
            if (toastView != null) {
                // Only one child is kept: the previous view is removed before the new one is
                // added.
                popupContainer.removeAllViews();
                popupContainer.addView(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hasToastView = true;

            }

        }

    }

    private void dismissToast() {
        if (!isNewStyle(context)) {
            legacyThumb.dismissToast();
            return;

        }
        // The bubble closes at once only when auto-dismiss is off; with it on, an open bubble is
        // left to the delayed task.
        if (popupWindow.isShowing() && !autoDismiss) {
            popupWindow.dismiss();

        }

    }

    private void updateTextColor(int color, boolean nightMode) {
        if (!isNewStyle(context)) {
            legacyThumb.updateTextColor(color, nightMode);
            return;

        }
        // The nightMode flag forces black text. Otherwise, OS 4.0 ROMs choose the light text color
        // when the given color equals the resolved comparison color and white if not, and other
        // ROMs always use white.
        if (nightMode) {
            toastView.setTextColor(Color.parseColor("#000000"));

        } else {
            if (VRomVersionUtils.isOS4_0(romVersion)) {
                toastView.setTextColor(isLowContrast(context, color, resolveColor(context, VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color_compare))) ?
                        VResUtils.getColor(context, R.color.vigour_tmbtoast_text_color_light) : Color.parseColor("#ffffff"));

            } else {
                toastView.setTextColor(Color.parseColor("#ffffff"));

            }

        }

    }

    private boolean isLowContrast(Context context, int backgroundColor, int textColor) {
        if (!isNewStyle(this.context)) {
            return legacyThumb.isLowContrast(context, backgroundColor, textColor);

        }
        // Low contrast here means the two colors are exactly equal; no luminance comparison is
        // made.
        return backgroundColor == textColor;

    }

    private boolean isToastShowing() {
        if (!isNewStyle(context)) {
            return legacyThumb.isToastShowing();

        }
        return popupWindow.isShowing();

    }

    /**
     * The popup opens only if it is closed, playing the show animation on the container; an open
     * bubble keeps its position here, though its content is still refreshed.
     */
    private void showToast(float centerY) {
        if (!isNewStyle(context)) {
            legacyThumb.showToast(centerY);
            return;

        }
        int[] locationOffsets = new int[2];
        updateToastView();
        computeToastLocation(locationOffsets, centerY);
        lastPopupY = locationOffsets[1];
        if (hasToastView) {
            if (!isToastShowing()) {
                popupWindow.showAsDropDown(this, locationOffsets[0], locationOffsets[1]);
                if (popupContainer != null) {
                    Animation popup = AnimationUtils.loadAnimation(context, R.anim.torviria_indexbar_popup_view_show_rom14_0);
                    popupContainer.startAnimation(popup);
                }
            }
            // Whenever the finger is up, the dismissal timer restarts, whether the popup was just
            // opened or was already open.
            if (autoDismiss && !touchActive) {
                dismissHandler.removeCallbacks(dismissTask);
                dismissHandler.postDelayed(dismissTask, dismissDelayMillis);
            }
        } else {
            dismissToast();
        }
    }

    @Override
    protected void applyDynamicColorDayMode() {
        // The base class applies its colors first, even for the legacy style, before the legacy
        // delegate takes over.
        super.applyDynamicColorDayMode();
        if (!isNewStyle(context)) {
            legacyThumb.applyDynamicColorDayMode();
            return;

        }
        // Day mode takes the MY_INDEX_40 primary entry for the bubble and MY_INDEX_100 for its
        // text. Both the tint filter and the drawable color are set, so the background shows one
        // color.
        int mainColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int textColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100);
        if (toastView != null) {
            if (toastView.getBackground() != null && toastBackground != null) {
                toastView.getBackground().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
                toastView.setTextColor(textColor);
                toastBackground.setColor(mainColor);
            }
        }
    }

    @Override
    protected void applyDynamicColorNightMode() {
        if (!isNewStyle(context)) {
            legacyThumb.applyDynamicColorNightMode();
            return;

        }
        super.applyDynamicColorNightMode();
        // Night mode uses the MY_INDEX_80 and MY_INDEX_20 entries; unlike day mode, the legacy
        // check runs before the base class.
        int mainColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int textColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        if (toastView != null) {
            if (toastView.getBackground() != null && toastBackground != null) {
                toastView.getBackground().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
                toastView.setTextColor(textColor);
                toastBackground.setColor(mainColor);
            }
        }
    }

    @Override
    protected void applyThemeColor() {
        if (!isNewStyle(context)) {
            legacyThumb.applyThemeColor();
            return;

        }
        super.applyThemeColor();
        // Returns after the base colors when the bubble views were never built.
        if (toastView == null || toastBackground == null) {
            return;

        }
        // Priority runs from forced default colors, to a custom color, to a set theme main color
        // other than -1, and last to the ROM 15 background color. That last color is replaced by
        // the resolved standard color on non-overseas OS 4.0 ROMs.
        if (useDefaultColor) {
            toastColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color;
            toastBackground.setColor(
                    VResUtils.getColor(context, toastColorRes));
            toastView.setTextColor(VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_text_color));

        } else {
            if (customColorSet) {
                updateTextColor(customColor, false);
                toastBackground.setColor(customColor);

            } else {
                if (VThemeIconUtils.themeMainColorSet && VThemeIconUtils.getThemeMainColor(context) != THEME_MAIN_COLOR_DEFAULT) {
                    updateTextColor(VThemeIconUtils.getThemeMainColor(context), false);
                    toastBackground.setColor(VThemeIconUtils.getThemeMainColor(context));

                } else {
                    int color = VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0);
                    if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.isOS4_0(romVersion)) {
                        color = resolveColor(context, VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color));

                    }
                    updateTextColor(color, false);
                    toastBackground.setColor(color);

                }

            }

        }

    }

    @Override
    protected void setThumbRadius(int radius) {
        if (!isNewStyle(context)) {
            legacyThumb.setThumbRadius(radius);
            return;

        }
        super.setThumbRadius(radius);
        // From merged ROM version 15, the bubble radius follows the theme fillet for style value
        // 100, and the radius argument is ignored.
        if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
            int themeRadius = VThemeIconUtils.getFilletByStyle(context, 100, filletFollowSystem);
            toastBackground.setRadius(themeRadius);

        } else {
            if (toastView == null) {
                return;

            }
            // Below ROM 15, 0 maps to 4 dp, 2 and 3 map to 17 dp, and any other value maps to 13
            // dp; radius 2 at density 3.0 gives 51 px.
            switch (radius) {
                case 0:
                    toastBackground.setRadius(DensityUtils.dpToPx(4, density));
                    break;
                default:
                    toastBackground.setRadius(DensityUtils.dpToPx(13, density));
                    break;
                case 2:
                case 3:
                    toastBackground.setRadius(DensityUtils.dpToPx(17, density));
                    break;

            }

        }

    }

    @Override
    protected void setThumbSystemColorByDayModeRom14(int[] system) {
        super.setThumbSystemColorByDayModeRom14(system);
        // system[2] serves both as the bubble color and as the color tested for the text choice.
        int textColor = system[2];
        if (toastView != null && toastBackground != null) {
            updateTextColor(textColor, false);
            toastBackground.setColor(textColor);

        }

    }

    @Override
    protected void setThumbSystemColorNightModeRom14(int[] system) {
        super.setThumbSystemColorNightModeRom14(system);
        // The bubble gets system[2] overlaid with white, while system[1] decides the text color; a
        // black system palette forces black text through the night flag.
        int textColor = VThemeIconUtils.overlayColorWhite(system[2]);
        int backgroundColor = system[1];
        if (toastView != null && toastBackground != null) {
            updateTextColor(backgroundColor, VThemeIconUtils.isBlackSystemColor(system));
            toastBackground.setColor(textColor);

        }

    }

    @Override
    protected void setThumbSystemColorRom13AndLess(float hue) {
        super.setThumbSystemColorRom13AndLess(hue);
        int themeColor = VThemeIconUtils.getSystemPrimaryColor();
        // A -1 system primary color means none is set, and the bubble keeps its current colors.
        if (themeColor == THEME_MAIN_COLOR_DEFAULT) {
            return;

        }
        if (toastView != null && toastBackground != null) {
            updateTextColor(themeColor, false);
            toastBackground.setColor(themeColor);

        }

    }

    /**
     * 设置气泡的消失延时, <= 0 则表示气泡不自动消失
     *
     * @param millisecond 延迟时间
     */
    public void setToastDelayedTime(long millisecond) {
        if (!isNewStyle(context)) {
            legacyThumb.setToastDelayedTime(millisecond);
            return;

        }
        // Zero or negative only clears autoDismiss; dismissDelayMillis keeps its last positive
        // value.
        if (millisecond > 0) {
            autoDismiss = true;
            dismissDelayMillis = millisecond;

        } else {
            autoDismiss = false;
        }

    }

    /**
     * 设置气泡是否固定位置
     *
     * @param isFixed 是否固定
     */
    public void setToastFixed(boolean isFixed) {
        if (!isNewStyle(context)) {
            legacyThumb.setToastFixed(isFixed);
            return;

        }
        // Read by computeToastLocation and on release, where a fixed bubble is moved directly
        // instead of animated.
        toastFixed = isFixed;
    }


    @Override
    protected void handleTouch(MotionEvent event, int alphabetPos, int alphabetOffset, float y) {
        // The base class handles the touch first for both styles.
        super.handleTouch(event, alphabetPos, alphabetOffset, y);
        if (!isNewStyle(context)) {
            legacyThumb.handleTouch(event, alphabetPos, alphabetOffset, y);
            return;

        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "event.getAction() " + event.getAction() + "alphabetPos "
                    + alphabetPos + " ,isShow() " + isToastShowing());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Negative positions leave the index, offset and touch flag unchanged, so no
                // bubble is shown or moved for them.
                if (alphabetPos >= 0) { // alphabetPos 可能为负数
                    // 提供给气泡内容更新
                    this.alphabetIndex = alphabetPos;
                    this.alphabetOffset = alphabetOffset;

                    touchActive = true;

                    // First contact opens the bubble at the touch y. Later moves reposition it, at
                    // the active item's center when the new animation is on.
                    if (!isToastShowing()) {
                        showToast(y);

                    } else {
                        // 刷新弹窗
                        if (newAnimation) {
                            updateToastPosition(getActiveCenterY(), POPUP_NO_OFFSET);

                        } else {
                            updateToastPosition(y, POPUP_NO_OFFSET);

                        }

                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "event.getAction() " + event.getAction() + "alphabetPos "
                            + alphabetPos + " ,isShow() " + isToastShowing());
                }
                // With the new animation, the release point becomes the value from
                // getActiveCenterY.
                if (newAnimation) {
                    y = getActiveCenterY();
                }
                // Cleared before showing or moving, so those calls start the dismissal timer.
                touchActive = false;
                if (autoDismiss) {
                    if (!isToastShowing()) {
                        showToast(y);

                    } else {
                        // 气泡固定位置
                        if (toastFixed) {
                            updateToastPosition(y, POPUP_NO_OFFSET);

                        } else {
                            // Animates from the last applied offset to the newly computed one, so
                            // the bubble slides on release rather than jumping.
                            int[] locationOffset = new int[2];
                            computeToastLocation(locationOffset, y);
                            // move Popup
                            animateToastPosition((int) y, lastPopupY, locationOffset[1]);


                        }

                    }

                } else {
                    // With auto-dismiss off, dismissToast closes the bubble as soon as the finger
                    // lifts.
                    dismissToast();

                }

                break;
            default:
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "event.getAction() nothing");
                }

        }

    }

}
