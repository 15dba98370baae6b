/*
 * Places a SmallSlideDeleteView in its own overlay window and forwards gesture and animation state
 * to it. The window sits at the top-left with a 30, 60 pixel offset, wraps its content and never
 * takes key focus. enableDeleteView (re)adds the window, and removeDeleteView lets the view clean
 * up before taking the window off. destroyDeleteView drops both the view and the window manager,
 * after which the other methods cannot be used.
 */
package com.vivo.garrivik.local.view;

import app.childmode.KeepUtils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class PadSmallRemindSlideDeleteManager {

    private static final String TAG = "PadSmallRemindSlideDeleteManager";
    private WindowManager mWindowManager;

    private Context mContext;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Created once in the constructor and reused across enable and remove cycles until
     * destroyDeleteView clears it.
     */
    private SmallSlideDeleteView mDeleteView;
    public PadSmallRemindSlideDeleteManager(Context context) {
        GarriVikLog.verbose(TAG, "PadSmallRemindSlideDeleteManager");
        this.mContext = context;
        mWindowManager =  (WindowManager) CommonAppFeature.getInstance().getSystemService(
                CommonAppFeature.getInstance().WINDOW_SERVICE);
        initWindowParams();
        mDeleteView = new SmallSlideDeleteView(context);
    }

    private void initWindowParams() {
        GarriVikLog.verbose(TAG, "initWindowParam");

        mLayoutParams = new WindowManager.LayoutParams();


        // With START|TOP gravity, x and y are offsets from the top-left corner of the display
        // area.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        mLayoutParams.type = 2039;
        // Not focusable, so key input keeps going to the window that has focus.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.x = 30;
        mLayoutParams.y = 60;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    public void destroyDeleteView() {
        GarriVikLog.verbose(TAG, "destoryDeleteView");

        // Removal runs while both references are still set, because removeDeleteView checks them
        // for null.
        removeDeleteView();
        mDeleteView = null;
        mWindowManager = null;
    }

    public void enableDeleteView() {
        GarriVikLog.verbose(TAG, "enableDeleteView");
        boolean childMode = KeepUtils.isChildMode(mContext);
        if (childMode) {
            GarriVikLog.verbose(TAG, "is child return");
        }
        if (mWindowManager != null && mDeleteView != null) {
            // A view already added to a window manager cannot be added again. An attached view is
            // therefore removed first, and the window is rebuilt with the current params.
            if (mDeleteView.isAttachedToWindow()) {
                mWindowManager.removeView(mDeleteView);
            }
            mWindowManager.addView(mDeleteView, mLayoutParams);
        }
        mDeleteView.enableDeleteView();
    }

    public boolean isHandScrollEvent(){
        return mDeleteView.getIsHandScrollEvent();
    }

    public void removeDeleteView() {
        GarriVikLog.verbose(TAG, "removeDeleteView");
        boolean childMode = KeepUtils.isChildMode(mContext);
        if (childMode) {
            GarriVikLog.verbose(TAG, "is child return");
        }

        // Only an attached view is removed, so a second call, or one before enableDeleteView, only
        // logs.
        if(mWindowManager != null && mDeleteView != null){
            if(mDeleteView.isAttachedToWindow()){
                mDeleteView.removeDeleteView();
                GarriVikLog.verbose(TAG, "removeDeleteView mWindowManager removeView before");
                mWindowManager.removeView(mDeleteView);
                GarriVikLog.verbose(TAG, "removeDeleteView mWindowManager removeView after");
            }
        }

    }

    public void setSmallLottiePaused(boolean smallPaused){
        mDeleteView.setHadPauseSmallLottieAnimation(smallPaused);
    }

    public void setBigLottieReturned(boolean bigReturned){
        mDeleteView.setHadReturnBigLottieAnimation(bigReturned);
    }

    public void setLottieViewSmall(boolean lottieViewSmall){
        mDeleteView.setIsLottieViewChangeSmall(lottieViewSmall);
    }

    public void setSmallLottieEnded(boolean smallLottieEnded){
        try{
            mDeleteView.setIsSmallLottieAnimationEnd(smallLottieEnded);
            // Refreshes the window layout after the flag changes. updateViewLayout throws when the
            // view is not attached, and that exception is caught and logged here.
            mWindowManager.updateViewLayout(mDeleteView, mLayoutParams);
        }catch (Exception e){
            GarriVikLog.error(TAG,"setIsSmallLottieAnimationEnd error: " + e);
        }
    }
    public void setSlideDeleteListener(SmallSlideDeleteView.SlideDeleteListener listener) {
        mDeleteView.setPadSmallRemindSlideDeleteViewListener(listener);
    }

    public void setRootLayout(FrameLayout rootLayout) {
        mDeleteView.setRootLayout(rootLayout);
    }

    public void setSmallLottieView(LottieAnimationView smallLottieView) {  // 传入小球动画View
        mDeleteView.setSmallLottieAnimationView(smallLottieView);
    }
}
