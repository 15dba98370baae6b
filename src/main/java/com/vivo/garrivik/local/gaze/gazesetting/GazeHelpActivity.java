package com.vivo.garrivik.local.gaze.gazesetting;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;

/**
 * 专注检测帮助页面
 */
public class GazeHelpActivity extends TimeManagerBaseActivity {
    private IqooSecureToolbar mTitleView;
    private LottieAnimationView mTutorialAnim;
    private TextView mHourLabel;
    private TextView mMinuteLabel;
    private TextView mHourNumView;
    private TextView mMinuteNumView;
    private TextView mTotalTimeView;
    private int mHourCount = 1;
    private int mElapsedMinutes = 1;
    private ValueAnimator mTimeAnimator;

    private ValueAnimator.AnimatorUpdateListener mTimeUpdateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            try {
                float animatedValue = (float) animation.getAnimatedValue();
                // Maps progress 0..1 to minutes 1..85, e.g. 0.5 gives 43 and 1.0 gives 85, which
                // shows as hour 2, minute 25.
                mElapsedMinutes = (int) (animatedValue * 84) + 1;
                StringBuilder currentTime = new StringBuilder();
                // Minutes are shown with two digits: 60..69 show as 00..09 and 70..85 as 10..25
                // under hour 2.
                if (mElapsedMinutes < 10) {
                    currentTime.append(0).append(mElapsedMinutes);
                } else if (mElapsedMinutes >= 60 && mElapsedMinutes <= 69) {
                    // The hour only moves from 1 to 2; nothing here sets it back.
                    mHourCount = 2;
                    int i = mElapsedMinutes - 60;
                    currentTime.append(0).append(i);
                } else if (mElapsedMinutes >= 70) {
                    mHourCount = 2;
                    currentTime.append(mElapsedMinutes - 60);
                } else {
                    currentTime.append(mElapsedMinutes);
                }
                mHourNumView.setText(mHourCount + "");

                mMinuteNumView.setText(currentTime.toString());
            } catch (Exception e) {
                // Exceptions without a message are dropped silently.
                if (null != e.getMessage()) {
                    LogUtils2.verbose("GazeHelpActivity", "mTimeUpdateListener error: " + e.getMessage());
                }
            }
        }
    };


    private void finishPage() {
        // Posted to the UI thread so the result, finish and close transition run there whichever
        // thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils2.verbose("GazeHelpActivity", "finishPage");
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
    }

    private void initToolbar() {
        mTitleView.setViewBlurEnabled(false);
        mTitleView.setCenterText(getResources().getString(R.string.help));
        mTitleView.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    private void initViews() {
        VGridRelativeLayout vgridRelativeLayoutLabel = findViewById(R.id.v_grid_relativelayout);
        // On OS 15 and later, when the grid container allows it, the content is laid out as an
        // indented card across the full column. Otherwise it gets plain 32dp side margins.
        if (DeviceUtils.isOsVersionAtLeast15() && vgridRelativeLayoutLabel.getGridContainer().d()) {
            vgridRelativeLayoutLabel.setGridIndent(true);
            vgridRelativeLayoutLabel.setCardStyle(true);
            applyFullColumn(vgridRelativeLayoutLabel.getGridContainer());
        } else {
            int padding32 = DeviceUtils.dpToPx(GazeHelpActivity.this, 32.0F);
            DeviceUtils.setHorizontalMargin(vgridRelativeLayoutLabel, padding32);
            vgridRelativeLayoutLabel.setGridIndent(false);
        }
        mTitleView = findViewById(R.id.gaze_help_title_view);
        mTutorialAnim = findViewById(R.id.tutorialAnim);
        mHourLabel = findViewById(R.id.mHourTime);
        mMinuteLabel = findViewById(R.id.mHourMin);
        mHourNumView = findViewById(R.id.mHourTimeNum);
        mMinuteNumView = findViewById(R.id.mHourMinNum);
        mTotalTimeView = findViewById(R.id.mDevoteTotalTimeTv);

        DeviceUtils.setNightMode(mTotalTimeView);
        DeviceUtils.setNightMode(mHourLabel);
        DeviceUtils.setNightMode(mMinuteLabel);
        DeviceUtils.setNightMode(mHourNumView);
        DeviceUtils.setNightMode(mMinuteNumView);
    }

    /**
     * 设置时间变化动画效果
     */
    private void showTimeFleAnim() {
        LogUtils2.verbose("GazeHelpActivity", "showTimeFleAnim");
        mHourCount = 1;
        mTimeAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The numbers count up over 2 s after a 0.5 s delay, easing in and out.
        mTimeAnimator.setDuration(2000);
        mTimeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mTimeAnimator.setStartDelay(500);
        mTimeAnimator.addUpdateListener(mTimeUpdateListener);
        mTimeAnimator.start();
    }

    /**
     * 播放教程动画
     */
    private void showTutorialAnim() {
        LogUtils2.verbose("GazeHelpActivity", "showTutorialAnim");
        mTutorialAnim.playAnimation();
        showTimeFleAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devote_detection_help_activity);
        initViews();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTutorialAnim.cancelAnimation();
        // Cancelled once started, including during its start delay; the animator is null if the page never resumed.
        if (null != mTimeAnimator && mTimeAnimator.isStarted()) {
            mTimeAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so both animations replay each time the page returns to the front,
        // each time with a new time animator.
        showTutorialAnim();
    }
}
