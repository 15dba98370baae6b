/*
 * Wraps a VProgressSeekbar behind the tick-seekbar API and forwards setters to it. A plain SeekBar
 * path is kept for progress, thumb, listener and style calls when the inner seekbar is absent.
 * initialize builds the inner seekbar with a null attribute set and adds it full-width, so XML
 * attributes given to this layout are not passed on. The vigour-style flag is stored so that
 * setThumb can apply it again after the thumb changes. The style call on the plain SeekBar is
 * attempted through reflection only when the current ROM version is at least 13.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Method;

/**
 * @Description : 对VProgressSeekbar的兼容处理
 */
public class VProgressSeekbarCompat extends RelativeLayout implements TickSeekbar {
    //---------- 上下文，ROM版本，是否使能 ----------//
    private Context context;
    private float mergedRomVersion;
    /**
     * Read once at construction; setVigourStyle checks it before trying reflection on the plain
     * SeekBar.
     */
    private float currentRomVersion;
    private boolean enabled = false;
    //---------- seekbar相关属性 ----------//
    private SeekBar seekBar;
    /**
     * Created in initialize, so it is non-null after construction; hasSeekbar tests only this
     * field.
     */
    private VProgressSeekbar progressSeekbar;

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        this.mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        this.currentRomVersion = VRomVersionUtils.getCurrentRomVersion();
        // Passing null means the inner seekbar sees none of the wrapper's XML attributes.
        this.progressSeekbar = new VProgressSeekbar(context, null);
        addView(progressSeekbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private boolean hasSeekbar() {
        return progressSeekbar != null;
    }

    /**
     * This is the last value given to setVigourStyle, and setThumb applies it again. It starts
     * false, so a thumb set before any style call applies false.
     */
    private boolean vigourStyle = false;

    /**
     * Empty type taken by setOnSeekBarChangeListener.
     */
    public interface ProgressSeekBarChangeListener {
    }


    /**
     * Empty type passed straight to the inner seekbar by setToastListener.
     */
    public interface ProgressToastListener {
    }

    /**
     * 绑定toast需要依赖的View。
     *
     * @param anchorView       待绑定的View
     * @param isRightAlignment 是否右侧对齐
     */
    public void anchorTo(ViewGroup anchorView, boolean isRightAlignment) {
        if (hasSeekbar()) {
            progressSeekbar.setAnchorView(anchorView, isRightAlignment);
        }
    }

    /**
     * 指定滑块颜色
     *
     * @param colorId1 第一个颜色Id
     * @param colorId2 第二个颜色Id
     */
    public void setThumbColorRes(@ColorRes int colorId1, @ColorRes int colorId2) {
        if (hasSeekbar()) {
            // The one-argument Resources.getColor resolves without a theme and throws
            // Resources.NotFoundException for an unknown id.
            progressSeekbar.setThumbColors(getResources().getColor(colorId1), getResources().getColor(colorId2));
        }
    }

    /**
     * 指定滑块颜色
     *
     * @param color1 第一个颜色
     * @param color2 第二个颜色
     */
    public void setThumbColorValue(@ColorInt int color1, @ColorInt int color2) {
        if (hasSeekbar()) {
            progressSeekbar.setThumbColors(color1, color2);
        }
    }

    public int getProgress() {
        if (hasSeekbar()) {
            return progressSeekbar.getProgress();
        } else {
            return seekBar.getProgress();
        }
    }

    public ProgressBar getProgressBar() {
        if (hasSeekbar()) {
            return progressSeekbar;
        } else {
            return seekBar;
        }
    }

    public Drawable getThumb() {
        if (hasSeekbar()) {
            return progressSeekbar.getThumb();
        } else {
            return seekBar.getThumb();
        }
    }

    public int getThumbOffset() {
        if (hasSeekbar()) {
            return progressSeekbar.getThumbOffset();
        } else {
            return seekBar.getThumbOffset();
        }
    }

    /**
     * 设置广播组件名
     *
     * @param value 待设置值
     */
    public void setBroadcastComponentName(String value) {
        if (hasSeekbar()) {
            progressSeekbar.setBroadcastComponentName(value);
        }
    }

    /**
     * 设置计算模式
     *
     * @param calculateMode 计算模式
     */
    public void setCalculateMode(int calculateMode) {
        if (hasSeekbar()) {
            progressSeekbar.setCalculateMode(calculateMode);
        }
    }

    public void setCustomAnchor(ViewGroup viewGroup) {
        // The anchor is left-aligned; otherwise this is the same as anchorTo.
        anchorTo(viewGroup, false);
    }

    /**
     * 设置背景圆角
     *
     * @param value 待设置的值
     */
    public void setEnableBackgroundCorner(boolean value) {
        if (hasSeekbar()) {
            progressSeekbar.setEnableBackgroundCorner(value);
        }
    }

    /**
     * 设置是否跟随系统读屏回调
     *
     * @param allow true 允许跟随系统回调 false 不允许跟随系统回调
     */
    public void setFollowSystemCallback(boolean allow) {
        if (hasSeekbar()) {
            progressSeekbar.setFollowSystemTalkback(allow);
        }
    }

    /**
     * 设置控件颜色是否跟随系统
     *
     * @param followColor 跟随系统
     */
    public void setFollowSystemColor(boolean followColor) {
        if (hasSeekbar()) {
            progressSeekbar.setFollowSystemColor(followColor);
        }
    }

    /**
     * 设置最小滑动值
     *
     * @param minSlidingValue 值
     */
    public void setMinSlidingValue(int minSlidingValue) {
        if (hasSeekbar()) {
            progressSeekbar.setMinSlidingValue(minSlidingValue);
        }
    }

    /**
     * 是否需要最小滑动值的限制
     *
     * @param needMinSlidingValue 值
     */
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        if (hasSeekbar()) {
            progressSeekbar.setNeedMinSlidingValue(needMinSlidingValue);
        }
    }

    /**
     * 设置当前进度值
     *
     * @param progress 需要更新的进度值
     */
    public void setProgress(int progress) {
        if (hasSeekbar()) {
            // Routes through setProgressWithListener with three false flags instead of plain
            // setProgress, unlike the gear wrapper.
            progressSeekbar.setProgressWithListener(progress, false, false, false);
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * 设置进度值是否立即变化
     *
     * @param change 是否立即变化
     */
    public void setProgressChangeImmediately(boolean change) {
        if (hasSeekbar()) {
            progressSeekbar.setProgressChangeImmediately(change);
        }
    }

    /**
     * 设置读屏回调
     *
     * @param callback {@link TalkbackCallback}
     */
    public void setSeekbarTalkbackCallback(TalkbackCallback callback) {
        if (hasSeekbar()) {
            progressSeekbar.setTalkbackCallback(callback);
        }
    }

    public void setThumb(Drawable thumb) {
        if (hasSeekbar()) {
            progressSeekbar.setThumb(thumb);
        } else {
            seekBar.setThumb(thumb);
        }
        // Runs on both paths after the thumb is replaced, so the stored style flag, and on the
        // inner path initAnimation, is applied again to the new thumb.
        setVigourStyle(vigourStyle);
    }

    /**
     * 指定滑块颜色
     *
     * @param colorId 滑块颜色Id
     */
    public void setThumbColor(@ColorRes int colorId) {
        // Uses one resource for both colors; for example, setThumbColor(id) becomes
        // setThumbColorRes(id, id).
        setThumbColorRes(colorId, colorId);
    }

    public void setThumbColorInt(@ColorInt int color) {
        setThumbColorValue(color, color);
    }

    public void setThumbOffset(int thumbOffset) {
        if (hasSeekbar()) {
            progressSeekbar.setThumbOffset(thumbOffset);
        } else {
            seekBar.setThumbOffset(thumbOffset);
        }
    }

    /**
     * 设置滑块固定位置
     *
     * @param tickArray 滑块固定位置
     */
    @Override
    public void setTickProgress(int[] tickArray) {
        if (hasSeekbar()) {
            // The tick array is passed through unchanged; on the plain SeekBar path the call does
            // nothing.
            progressSeekbar.setTickProgress(tickArray);
        }
    }

    /**
     * 设置seekbar的提示框的颜色
     *
     * @param color 待设置的颜色
     */
    public void setToastColor(@ColorInt int color) {
        if (hasSeekbar()) {
            progressSeekbar.setToastColor(color);
        }
    }

    /**
     * 设置seekbar的提示框的左侧padding
     *
     * @param padding 待设置的padding
     */
    public void setToastLeftPadding(int padding) {
        if (hasSeekbar()) {
            progressSeekbar.setToastLeftPadding(padding);
        }
    }

    /**
     * 设置seekbar的提示框的右侧padding
     *
     * @param padding 待设置的padding
     */
    public void setToastRightPadding(int padding) {
        if (hasSeekbar()) {
            progressSeekbar.setToastRightPadding(padding);
        }
    }

    /**
     * 设置seekbar的提示框文字颜色
     *
     * @param color 待设置的颜色
     */
    public void setToastTextColor(@ColorInt int color) {
        if (hasSeekbar()) {
            progressSeekbar.setToastTextColor(color);
        }
    }

    /**
     * 设置seekbar是否可以触摸
     *
     * @param touchable true可以触摸，false不可以触摸
     */
    public void setTouchable(boolean touchable) {
        if (hasSeekbar()) {
            progressSeekbar.setTouchable(touchable);
        }
    }

    /**
     * 设置无障碍是否使用所有回调
     *
     * @param useAllCallback true使用所有回调
     */
    public void setUseAllCallbackForAccessibility(boolean useAllCallback) {
        if (hasSeekbar()) {
            progressSeekbar.setUseAllCallbackForAccessibility(useAllCallback);
        }
    }

    /**
     * 设置不可用时是否使用透明度变化的效果
     */
    public void setUseDisableAlpha(boolean disableAlpha) {
        if (hasSeekbar()) {
            progressSeekbar.setUseDisableAlpha(disableAlpha);
        }
    }

    @Override
    public void setVigourStyle(boolean vigourStyle) {
        // The flag is stored before any branch runs, so setThumb can apply it again even when the
        // reflective call below is skipped or fails.
        this.vigourStyle = vigourStyle;
        if (hasSeekbar()) {
            // initAnimation runs before the style is applied, on every call, including the one
            // made from setThumb.
            progressSeekbar.initAnimation();
            progressSeekbar.setVigourStyle(vigourStyle);
        } else {
            // For example, a current ROM version of 12.5 skips the reflective call entirely, while
            // 13.0 attempts it.
            if (currentRomVersion >= 13f) {
                try {
                    Class c = seekBar.getClass();
                    // boolean.class matches only a method declared with a primitive boolean
                    // parameter; any failure is swallowed.
                    Method m = c.getMethod("setVigourStyle", boolean.class);
                    m.invoke(seekBar, vigourStyle);
                } catch (Exception e) {
                }
            }
        }
    }

    public void setOnSeekBarChangeListener(final ProgressSeekBarChangeListener l) {
        if (hasSeekbar()) {
            // Registers an adapter of the listener type that VigourSeekbar declares.
            progressSeekbar.setOnSeekBarChangeListener(new VigourSeekbar.SeekbarChangeListener() {
                @Override
                public void onStartTrackingTouch(VigourSeekbar VigourSeekbar) {

                }

                @Override
                public void onProgressChanged(VigourSeekbar VigourSeekbar, int progress, boolean fromUser) {

                }

                @Override
                public void onStopTrackingTouch(VigourSeekbar VigourSeekbar) {

                }
            });
        } else {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * 设置seekbar的提示框的回调
     *
     * @param listener 待回调设置
     */
    public void setToastListener(ProgressToastListener listener) {
        // A null listener is ignored instead of forwarded, so the inner seekbar's existing toast
        // listener stays in place.
        if (listener != null && hasSeekbar()) {
            progressSeekbar.setToastListener(listener);
        }
    }
}
