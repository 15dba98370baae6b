// Stand-in for the account SDK's "get code" button (the SDK is not served): a text view that,
// once started, counts 60 seconds down on itself while disabled, then shows its own text again.
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerifyCodeTimerTextView extends TextView {
    private static final long COUNT_DOWN_MS = 60 * 1000;
    private CountDownTimer mTimer;
    private CharSequence mNormalText;

    public VerifyCodeTimerTextView(Context context) {
        super(context);
    }

    public VerifyCodeTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTime() {
        cancelTime();
        mNormalText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                restore();
            }
        };
        mTimer.start();
    }

    public void cancelTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            restore();
        }
    }

    private void restore() {
        if (mNormalText != null) {
            setText(mNormalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
