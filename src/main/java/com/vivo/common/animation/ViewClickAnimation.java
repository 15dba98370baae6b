/*
 * Gives a view press-feedback settings: each constructor stores the view and any listeners, then
 * init installs a click listener on the view and applies the list background. The pressed alpha
 * starts at 0.3 and setImageType raises it to 0.6, while setAnimationType picks a background
 * colour from the current dark-mode state. The static setBackground applies a selector drawable
 * when it resolves and otherwise falls back to the list background.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;

/**
 * <p>Title: ViewClickAnimation.java</p> 
 * <p>Description: 点击动画</p>
 */
public class ViewClickAnimation {
    private String TAG = "ViewClickAnimation";

    /**
     * Animation type codes accepted by setAnimationType; only ANIMATION_TYPE_BACKGROUND triggers a
     * colour lookup.
     */
    public final static int ANIMATION_TYPE_ALPHA = 1;
    public final static int ANIMATION_TYPE_BACKGROUND = 2;

    private View mView;
    private final static float PRESSED_ALPHA = 0.3f;
    private final static float PRESSED_ALPHA_IMAGE = 0.6f;
    private final static float NORMAL_ALPHA = 1.0f;
    private final static int PRESS_CHANGE_DELAY_TIME = 60;
    private final static int RAISE_HAND_DELAY_TIME = 150;

    private float mLastMoveX;
    private float mLastMoveY;
    private float mAlphaValue;
    private int mBackgroundColor;

    private OnClickListener mOnClickListener;
    private OnTouchListener mOnTouchListener;
    private boolean isOnPressed = false;
    private boolean isListenerRomoved = false;
    private int mAnimationType = ANIMATION_TYPE_ALPHA;

    public interface OnTouchListener {
        public void onTouch(View v, MotionEvent event);
    }

    public interface OnClickListener {
        public void onClick(View v);
    }

    public ViewClickAnimation(View v) {
        mView = v;
        init();
    }

    public ViewClickAnimation(View v, OnClickListener listener) {
        mView = v;
        mOnClickListener = listener;
        init();
    }

    public ViewClickAnimation(View v, OnTouchListener listener) {
        mView = v;
        mOnTouchListener = listener;
        init();
    }

    public ViewClickAnimation(View v, OnClickListener clickListener, OnTouchListener touchListener) {
        mView = v;
        mOnClickListener = clickListener;
        mOnTouchListener = touchListener;
        init();
    }

    private void init() {
        mAlphaValue = PRESSED_ALPHA;
        // The lambda reads mOnClickListener at click time, so a null listener makes clicks do
        // nothing instead of failing.
        mView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mView);
            }
        });
        CommonUtils.setListBackground(mView);
    }

    public static void setBackground(Context context, View view) {
        try {
            // getIdentifier returns 0 when the "vivo" package has no drawable of this name, which
            // skips straight to the default background below.
            int resId = context.getResources().getIdentifier("vigour_list_background_selector_light",
                    "drawable", "vivo");
            if (resId > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable != null) {
                    view.setBackground(drawable);
                    return;
                }
            }
        } catch (Exception e) {
        } catch (Throwable t) {
            // Errors and other non-Exception throwables still get the default background attempted
            // before being rethrown.
            try {
                CommonUtils.setListBackground(view);
            } catch (Resources.NotFoundException e) {
            }
            throw t;
        }
        // 系统背景不可用时使用默认列表背景
        try {
            CommonUtils.setListBackground(view);
        } catch (Resources.NotFoundException e) {
        }
    }

    public void setAnimationType(int animationType) {
        mAnimationType = animationType;
        // The colour is resolved once here, so a later dark-mode switch needs another call to
        // update mBackgroundColor.
        if (animationType == ANIMATION_TYPE_BACKGROUND) {
            if (!CommonAppFeature.isDarkMode()) {
                mBackgroundColor = mView.getContext().getColor(R.color.time_manager_combine_color);
            } else{
                mBackgroundColor = mView.getContext().getColor(R.color.dialog_bg_color);
            }

        }
    }

    /** 如果是图片，设置合适的alpha值. */
    public void setImageType() {
        mAlphaValue = PRESSED_ALPHA_IMAGE;
    }

    public void setListenerRemoved(boolean bool) {
        isListenerRomoved = bool;
    }
}
