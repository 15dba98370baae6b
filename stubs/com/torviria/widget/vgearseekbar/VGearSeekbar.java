// Stand-in for the vendor UI kit's old gear seekbar (not served): a seekbar of discrete levels
// ("gears") with tick marks, a thumb colour, per-level descriptions and a switch for touches.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class VGearSeekbar extends VAbsSeekbar {
    private final List<String> tickContentDes = new ArrayList<>();
    private boolean touchable = true;
    private int animDistance;
    private String broadcastComponentName;
    private CustomLogicListener customLogicListener;
    private TalkbackCallback talkbackCallback;
    private boolean followSystemTalkback = true;
    private boolean followSystemColor = true;

    public VGearSeekbar(Context context) {
        this(context, null);
    }

    public VGearSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTickCount(int count) {
        setMax(Math.max(1, count - 1));
    }

    public int getCurrentTickLevel() {
        return getProgress();
    }

    public void setCurrentTickLevel(int level, boolean animate) {
        setProgress(level, animate);
        updateDescription();
    }

    public void setTickContentDes(List<String> descriptions) {
        tickContentDes.clear();
        if (descriptions != null) {
            tickContentDes.addAll(descriptions);
        }
        updateDescription();
    }

    private void updateDescription() {
        int level = getProgress();
        if (level >= 0 && level < tickContentDes.size()) {
            setStateDescription(tickContentDes.get(level));
        }
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setAnimDistance(int distance) {
        animDistance = distance;
    }

    public void setBroadcastComponentName(String name) {
        broadcastComponentName = name;
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
        customLogicListener = listener;
    }

    public void setSeekBarTalkCallback(TalkbackCallback callback) {
        talkbackCallback = callback;
    }

    public void setFollowSystemTalkback(boolean follow) {
        followSystemTalkback = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchable && super.onTouchEvent(event);
    }
}
