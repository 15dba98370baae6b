/*
 * Vertical card container that is styled only when isOsVersionAtLeast15. On that path the
 * constructor sets a rounded background, applies the default fillet through
 * SystemFilletColorManager with argument 2, forces vertical orientation, and adds vertical padding
 * unless showPaddingVertical is false (default true). filletLevel records the level from the last
 * apply. Each time the window becomes visible, it is compared with the current system level and
 * the style is reapplied if they differ. On older versions only the attribute is read.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;

public class TorviRiaCardLayout extends LinearLayout {

    /**
     * Starts at 1 and is updated only by applyCardStyle on the new OS path.
     */
    private int filletLevel = 1;
    private final Context context;

    public TorviRiaCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does nothing below the OS check, so filletLevel keeps its old value there.
     */
    private void applyCardStyle() {
        if (CommonUtils.isOsVersionAtLeast15()) {
            SystemFilletColorManager.applyDefaultFillet(this, 2);
            filletLevel = SystemFilletColorManager.getFilletLevel();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Checking only on becoming visible picks up a fillet change made while the card was off
        // screen.
        if (visibility == VISIBLE) {
            if (filletLevel != SystemFilletColorManager.getFilletLevel()) {
                applyCardStyle();
            }
        }
    }

    public TorviRiaCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TorviRiaCardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Read without defStyleAttr, which is passed only to super.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TorviRiaCardLayout);
        boolean showPaddingVertical = typedArray.getBoolean(R.styleable.TorviRiaCardLayout_showPaddingVertical, true);
        if (CommonUtils.isOsVersionAtLeast15()){
            setBackground(ContextCompat.getDrawable(context, R.drawable.background_round_circle_rom15_0));
            applyCardStyle();
            // On this path, vertical orientation overrides any orientation set in XML.
            this.setOrientation(LinearLayout.VERTICAL);
            if (showPaddingVertical) {
                int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.torviria_card_padding_rom15_0);
                // Horizontal padding is set to 0 here, replacing any padding from XML.
                this.setPadding(0, paddingVertical, 0, paddingVertical);
            }
        }
        typedArray.recycle();
    }
}
