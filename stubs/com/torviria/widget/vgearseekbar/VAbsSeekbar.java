// Stand-in for the vendor UI kit's old seekbar base (not served): a framework SeekBar reporting to
// the kit's listener type.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VAbsSeekbar extends SeekBar {
    public interface OnSeekbarChangeListener {
        void onProgressChanged(VAbsSeekbar seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VAbsSeekbar seekbar);

        void onStopTrackingTouch(VAbsSeekbar seekbar);
    }

    public VAbsSeekbar(Context context) {
        this(context, null);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekbarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(VAbsSeekbar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(VAbsSeekbar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(VAbsSeekbar.this);
            }
        });
    }
}
