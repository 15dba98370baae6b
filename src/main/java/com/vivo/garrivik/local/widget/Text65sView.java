/*
 * A text view that applies, in each of its four constructors, the typeface that
 * TypefaceManager.getInstance() returns for the given context, so it looks the same whether
 * created in code or inflated from XML.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.garrivik.local.utils.TypefaceManager;

public class Text65sView extends TextView {
    public Text65sView(Context context) {
        super(context);
        // Applied after super, so it replaces any typeface set from XML attributes.
        setTypeface(TypefaceManager.getInstance().getTypeface(context));
    }

    public Text65sView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceManager.getInstance().getTypeface(context));
    }

    public Text65sView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getInstance().getTypeface(context));
    }

    public Text65sView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(TypefaceManager.getInstance().getTypeface(context));
    }
}
