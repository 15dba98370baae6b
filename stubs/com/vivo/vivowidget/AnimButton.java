// Stand-in for the vendor framework's animated button (not served): a framework Button that
// shrinks slightly while pressed when animation is allowed.
package com.vivo.vivowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class AnimButton extends Button {
    private boolean allowAnim = true;

    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllowAnim(boolean allow) {
        allowAnim = allow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowAnim && isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(0.95f).scaleY(0.95f).setDuration(150).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
