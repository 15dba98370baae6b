/*
 * A button that shows one character, taken from the digit XML attribute, in a medium typeface. Its
 * hover listener turns touch-exploration hovering into clicks. Single letters a to z get extra
 * bottom padding from set_mix_padding_bottom; all other text gets none. A linked TextView can be
 * set directly or recorded by resource id, and recording an id clears any directly set view.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.FontUtils;

/**
 * Set Mix Key.
 *
 */
public class VivoMixKey extends AppCompatButton  {
    int digit = -1;
    Context context;
    TextView textView = null;
    int textViewResId;

    public VivoMixKey(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setTypeface(FontUtils.getInstance().getMediumTypeface(context));
    }

    public VivoMixKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontUtils.getInstance().getMediumTypeface(context));
        this.context = context;
        // The TypedArray is recycled right after the two reads and must not be used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoMixKey);
        digit = a.getInt(R.styleable.VivoMixKey_digit, digit);
        // Resource id 0 is stored when the attribute is absent.
        setTextViewResId(a.getResourceId(R.styleable.VivoMixKey_textView, 0));
        a.recycle();

        // A new listener is created per key, which matches AccessibilityHoverListener keeping a
        // single clickable flag per instance.
        setOnHoverListener(new AccessibilityHoverListener(context));

        SpannableStringBuilder key = new SpannableStringBuilder();
        // The code point becomes a one-character string; for example, digit 97 gives "a", which
        // setText then pads at the bottom.
        key.append(String.valueOf((char) digit));
        setText(key);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // All padding is reset to zero on every text change, so padding left over from an earlier
        // letter disappears. Any padding set in XML is also replaced.
        setPadding(0, 0, 0, 0);
        // Only single-character text is checked. "ab" or an uppercase "A" gets no bottom padding.
        if (text != null && text.length() == 1) {
            char key = text.charAt(0);
            if ('a' <= key && key <= 'z') {
                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.set_mix_padding_bottom));
            }
        }
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTextViewResId(int id) {
        // The direct view is cleared so that only the new id is recorded. The id itself is not
        // resolved into a view here.
        this.textView = null;
        this.textViewResId = id;
    }
}
