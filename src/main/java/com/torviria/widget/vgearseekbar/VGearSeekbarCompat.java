/*
 * Wraps up to three seekbar kinds behind one tick-seekbar API and forwards each call to whichever
 * is active. The constructors build a VGearSeekbar from the context alone and add it full-width,
 * so XML attributes given to this layout reach the RelativeLayout but not the inner seekbar. The
 * forwarding methods first ask hasSeekbar, then use isNewStyle to choose between the new-style
 * seekbar and the gear seekbar. When neither exists they fall back to a plain SeekBar, and they
 * reach tick methods that SeekBar does not declare through reflection. Calls that apply to only
 * one style do nothing on the other.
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

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @Description : 对VAbsSeekbarNewStyle/VGearSeekbar的兼容处理
 */
public class VGearSeekbarCompat extends RelativeLayout implements TickSeekbar {
    //---------- 上下文，ROM版本，是否使能 ----------//
    private Context context;
    private float romVersion;
    private boolean enabled = false;
    //---------- seekbar相关属性 ----------//
    private SeekBar seekBar;
    /**
     * Created in initialize, so it is non-null once construction finishes, and hasSeekbar returns
     * true from then on.
     */
    private VGearSeekbar gearSeekbar;
    /**
     * Used only while isNewStyle is true, but its presence alone is also enough to make hasSeekbar
     * true.
     */
    private VAbsSeekbarNewStyle newStyleSeekbar;
    /**
     * Starts false, so the forwarding methods route to gearSeekbar unless this flag is switched
     * on.
     */
    private boolean isNewStyle = false;

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors finish here after super has run, so addView acts on a fully built
        // RelativeLayout.
        initialize(context);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        this.romVersion = VRomVersionUtils.getMergedRomVersion(context);
        this.gearSeekbar = new VGearSeekbar(context);
        // The inner seekbar spans the wrapper's width and takes its own height.
        addView(gearSeekbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private boolean hasSeekbar() {
        // A false result is the only way into the plain SeekBar fallback. A true result does not
        // tell which of the two fields isNewStyle will select.
        return gearSeekbar != null || newStyleSeekbar != null;
    }

    /**
     * 绑定toast需要依赖的View，仅新样式生效
     *
     * @param viewGroup        待绑定的View
     * @param isRightAlignment 是否右侧对齐
     */
    public void anchorTo(ViewGroup viewGroup, boolean isRightAlignment) {
        if (hasSeekbar() && isNewStyle) {
            // The gear seekbar and the plain SeekBar have no toast to attach, so on those paths
            // the anchor is not stored anywhere.
            newStyleSeekbar.attachToast(viewGroup, isRightAlignment);
        }
    }

    /** Told of the new-style seekbar's toast-worthy changes. */
    public interface ToastListener {
        void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser);

        void onStartTracking(VAbsSeekbarNewStyle seekBar);

        void onStopTracking(VAbsSeekbarNewStyle seekBar);
    }

    /**
     * setToastListener accepts only this subtype, so callers implement CompatToastListener rather
     * than the nested ToastListener directly.
     */
    public interface CompatToastListener extends ToastListener {
    }

    /**
     * Empty type taken by setOnSeekBarChangeListener.
     */
    public interface GearSeekBarChangeListener {
    }

    @Override
    public int getCurrentTickLevel() {
        // This follows the routing used throughout: an existing styled seekbar goes first,
        // isNewStyle picks between the two, and otherwise the plain SeekBar is used.
        if (hasSeekbar()) {
            if (isNewStyle) {
                return newStyleSeekbar.getCurrentTickLevel();
            } else {
                return gearSeekbar.getCurrentTickLevel();
            }
        } else {
            try {
                // getMethod finds only public methods, including inherited ones. Any failure, such
                // as NoSuchMethodException or an exception thrown inside the method, returns 0,
                // which callers cannot tell apart from a real level 0.
                Class c = seekBar.getClass();
                Method m = c.getMethod("getCurrentTickLevel");
                // The Integer returned by invoke is cast and unboxed to int.
                return (int) m.invoke(seekBar);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public int getProgress() {
        if (hasSeekbar()) {
            if (isNewStyle) {
                return newStyleSeekbar.getProgress();
            } else {
                return gearSeekbar.getProgress();
            }
        } else {
            return seekBar.getProgress();
        }
    }

    public ProgressBar getProgressBar() {
        // Returns the active inner view as a ProgressBar, so callers can use the shared progress
        // API without knowing which style is in use.
        if (hasSeekbar()) {
            if (isNewStyle) {
                return newStyleSeekbar;
            } else {
                return gearSeekbar;
            }
        } else {
            return seekBar;
        }
    }

    public Drawable getThumb() {
        if (hasSeekbar()) {
            if (isNewStyle) {
                return newStyleSeekbar.getThumb();
            } else {
                return gearSeekbar.getThumb();
            }
        } else {
            return seekBar.getThumb();
        }
    }

    public int getThumbOffset() {
        if (hasSeekbar()) {
            if (isNewStyle) {
                return newStyleSeekbar.getThumbOffset();
            } else {
                return gearSeekbar.getThumbOffset();
            }
        } else {
            return seekBar.getThumbOffset();
        }
    }

    /**
     * 设置thumb缩放距离，仅旧样式生效
     *
     * @param distance 指定距离
     */
    public void setAnimDistance(int distance) {
        // gearSeekbar is checked separately because hasSeekbar can be true through newStyleSeekbar
        // alone.
        if (hasSeekbar() && !isNewStyle && gearSeekbar != null) {
            gearSeekbar.setAnimDistance(distance);
        }
    }

    /**
     * 设置广播组件名
     *
     * @param value 待设置值
     */
    public void setBroadcastComponentName(String value) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setBroadcastComponentName(value);
            } else {
                gearSeekbar.setBroadcastComponentName(value);
            }
        }
    }

    @Override
    public void setCurrentTickLevel(int level) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setCurrentTickLevel(level);
            } else {
                // The gear seekbar takes an extra boolean, and this wrapper always passes false
                // for it.
                gearSeekbar.setCurrentTickLevel(level, false);
            }
        } else {
            try {
                Class c = seekBar.getClass();
                // The lookup needs a public method taking a primitive int; if it fails, the error
                // is swallowed and the plain SeekBar keeps its current level.
                Method m = c.getMethod("setCurrentTickLevel", int.class);
                m.invoke(seekBar, level);
            } catch (Exception e) {
            }
        }
    }

    public void setCustomAnchor(ViewGroup toastView) {
        // The anchor is left-aligned and follows the same new-style-only rule as anchorTo.
        anchorTo(toastView, false);
    }

    /**
     * 设置{@link CustomLogicListener}
     *
     * @param customLogicListener 自定义实现接口
     */
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setCustomLogicListener(customLogicListener);
            } else {
                gearSeekbar.setCustomLogicListener(customLogicListener);
            }
        }
    }

    /**
     * 设置是否吸附，仅新样式生效
     *
     * @param enableStick true:是，false:否
     */
    public void setEnableStick(boolean enableStick) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setEnableStick(enableStick);
        }
    }

    /**
     * 设置是否跟随系统读屏回调
     *
     * @param allow true 允许跟随系统回调 false 不允许跟随系统回调
     */
    public void setFollowSystemCallback(boolean allow) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setFollowSystemTalkback(allow);
            } else {
                // hasSeekbar may be true only because newStyleSeekbar exists, so a missing gear
                // seekbar is logged and the call ends here.
                if (gearSeekbar == null) {
                    VLogUtils.d("VGearSeekbarCompat", "setFollowSystemCallback mVGearSeekbar is null");
                    return;
                }
                gearSeekbar.setFollowSystemTalkback(allow);
            }
        }
    }

    /**
     * 设置控件颜色是否跟随系统
     *
     * @param followColor 跟随系统
     */
    public void setFollowSystemColor(boolean followColor) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setFollowSystemColor(followColor);
            } else {
                gearSeekbar.setFollowSystemColor(followColor);
            }
        }
    }

    /**
     * 设置当前进度值
     *
     * @param progress 需要更新的进度值
     */
    public void setProgress(int progress) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setProgress(progress);
            } else {
                gearSeekbar.setProgress(progress);
            }
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * 设置进度值是否立即变化，仅新样式生效
     *
     * @param change 是否立即变化
     */
    public void setProgressChangeImmediately(boolean change) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setProgressChangeImmediately(change);
        }
    }

    /**
     * 设置读屏回调
     *
     * @param callback {@link TalkbackCallback}
     */
    public void setSeekbarTalkbackCallback(TalkbackCallback callback) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setSeekBarTalkCallback(callback);
            } else {
                // Same guard as in setFollowSystemCallback: the gear path logs and returns when
                // only newStyleSeekbar exists.
                if (gearSeekbar == null) {
                    VLogUtils.d("VGearSeekbarCompat", "setSeekbarTalkbackCallback mVGearSeekbar is null");
                    return;
                }
                gearSeekbar.setSeekBarTalkCallback(callback);
            }
        }
    }

    public void setThumb(Drawable thumb) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setThumb(thumb);
            } else {
                gearSeekbar.setThumb(thumb);
            }
        } else {
            seekBar.setThumb(thumb);
        }
    }

    public void setThumbColor(@ColorRes int value) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                // The resource is resolved once per argument and the same color fills both slots
                // of the pair. For example, a resource resolving to 0xFF2196F3 gives the pair
                // (0xFF2196F3, 0xFF2196F3). On the plain SeekBar path nothing is set.
                newStyleSeekbar.setThumbColorPair(VResUtils.getColor(context, value), VResUtils.getColor(context, value));
            } else {
                // The gear seekbar takes a single resolved color instead of a pair.
                gearSeekbar.setThumbColor(VResUtils.getColor(context, value));
            }
        }
    }

    public void setThumbColorInt(@ColorInt int value) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                // Takes a ready ARGB value, so no resource lookup happens; it is duplicated into
                // the pair just as in setThumbColor.
                newStyleSeekbar.setThumbColorPair(value, value);
            } else {
                gearSeekbar.setThumbColor(value);
            }
        }
    }

    public void setThumbOffset(int thumbOffset) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setThumbOffset(thumbOffset);
            } else {
                gearSeekbar.setThumbOffset(thumbOffset);
            }
        } else {
            seekBar.setThumbOffset(thumbOffset);
        }
    }

    /**
     * 设置Seekbar刻度的读屏播报内容
     *
     * @param contentDesList tick的播报内容
     */
    @Override
    public void setTickContentDes(List<String> contentDesList) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setTickContentDes(contentDesList);
            } else {
                gearSeekbar.setTickContentDes(contentDesList);
            }
        } else {
            try {
                Class c = seekBar.getClass();
                // List.class matches only a method declared with a List parameter; one declared
                // with ArrayList would not be found, and the failure would be silently ignored.
                Method m = c.getMethod("setTickContentDes", List.class);
                m.invoke(seekBar, contentDesList);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTickCount(int count) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setTickCount(count);
            } else {
                gearSeekbar.setTickCount(count);
            }
        } else {
            try {
                Class c = seekBar.getClass();
                Method m = c.getMethod("setTickCount", int.class);
                m.invoke(seekBar, count);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTickMark(Drawable value) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setTickMark(value);
            } else {
                gearSeekbar.setTickMark(value);
            }
        } else {
            // SeekBar inherits setTickMark from the framework, so unlike the other tick calls this
            // one needs no reflection.
            seekBar.setTickMark(value);
        }
    }

    /**
     * 设置seekbar的提示框的颜色，仅新样式生效
     *
     * @param color 待设置的颜色
     */
    public void setToastColor(@ColorInt int color) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setToastColor(color);
        }
    }

    /**
     * 设置seekbar的提示框的左侧padding，仅新样式生效
     *
     * @param padding 待设置的padding
     */
    public void setToastLeftPadding(int padding) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setToastLeftPadding(padding);
        }
    }

    /**
     * 设置seekbar的提示框的右侧padding，仅新样式生效
     *
     * @param padding 待设置的padding
     */
    public void setToastRightPadding(int padding) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setToastRightPadding(padding);
        }
    }

    /**
     * 设置seekbar的提示框文字颜色，仅新样式生效
     *
     * @param color 待设置的颜色
     */
    public void setToastTextColor(@ColorInt int color) {
        if (hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setToastTextColor(color);
        }
    }

    /**
     * 设置seekbar是否可以触摸
     *
     * @param touchable true可以触摸，false不可以触摸
     */
    public void setTouchable(boolean touchable) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                newStyleSeekbar.setTouchable(touchable);
            } else {
                gearSeekbar.setTouchable(touchable);
            }
        }
    }

    public void setOnSeekBarChangeListener(final GearSeekBarChangeListener l) {
        if (hasSeekbar()) {
            if (isNewStyle) {
                // Each inner seekbar declares its own listener type, so each branch registers an
                // adapter of the type that seekbar expects.
                newStyleSeekbar.setOnSeekBarChangeListener(new VAbsSeekbarNewStyle.SeekBarTickListener() {
                    @Override
                    public void onStartTracking(VAbsSeekbarNewStyle s) {

                    }

                    @Override
                    public void onProgressChanged(VAbsSeekbarNewStyle s, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStopTracking(VAbsSeekbarNewStyle s) {

                    }
                });
            } else {
                gearSeekbar.setOnSeekBarChangeListener(new VAbsSeekbar.OnSeekbarChangeListener() {
                    @Override
                    public void onProgressChanged(VAbsSeekbar s, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(VAbsSeekbar s) {

                    }

                    @Override
                    public void onStopTrackingTouch(VAbsSeekbar s) {

                    }
                });
            }
        } else {
            // The plain SeekBar path uses the framework's SeekBar.OnSeekBarChangeListener.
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
     * 设置seekbar的提示框的回调，仅新样式生效
     *
     * @param listener 待回调设置
     */
    public void setToastListener(CompatToastListener listener) {
        // A null listener is ignored rather than forwarded, so the inner seekbar's existing toast
        // listener is not touched.
        if (listener != null && hasSeekbar() && isNewStyle) {
            newStyleSeekbar.setToastListener(listener);
        }
    }
}
