/*
 * A TextView that turns parts of a sentence given in XML attributes into colored, non-underlined
 * links that can be tapped. At construction it reads the full text, the array of link texts and
 * the normal and pressed colors from styled attributes, wraps the text in a SpannableString and
 * calls applySpans. applySpans finds each link text without regard to case and attaches an
 * AgreementSpan that carries the entry's index as its id. Taps reach the spans through a
 * LinkMovementMethod subclass and are passed on to the listener from setAgreementClickListener, if
 * one is set.
 */
package com.vivo.garrivik.local.view.useragreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.R;

@SuppressLint("AppCompatCustomView")
public class UserAgreementTextView extends TextView {

    private String agreementContent;
    private CharSequence[] agreementIds;
    private int agreementColor;
    private int pressedColor;
    /**
     * Built once from agreementContent in initAttributes. applySpans adds its spans to this same
     * object and then sets it as the text.
     */
    private SpannableString spannable = null;
    private int screenWidth;
    /**
     * id is the position of the tapped entry in agreementIds as a decimal string ("0", "1", ...),
     * and agreementText is that entry's text as written in the attribute.
     */
    public interface AgreementClickListener {
        void onAgreementClick(String id, String agreementText);
    }

    /**
     * Null until setAgreementClickListener is called; taps on links are ignored while it is null.
     */
    private AgreementClickListener clickListener;

    public UserAgreementTextView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public UserAgreementTextView(Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // 解析自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserAgreementTextViewStyle);
        agreementContent = typedArray.getString(R.styleable.UserAgreementTextViewStyle_agreementContent);
        agreementIds = typedArray.getTextArray(R.styleable.UserAgreementTextViewStyle_agreementsId);

        // 获取可点击字段的颜色
        agreementColor = typedArray.getColor(R.styleable.UserAgreementTextViewStyle_agreementsColor, context.getColor(R.color.main_opt_action_color_normal));
        pressedColor = typedArray.getColor(R.styleable.UserAgreementTextViewStyle_agreementsPressedColor, context.getColor(R.color.main_opt_action_color_pressed));
        typedArray.recycle();
        // LinkMovementMethod draws this highlight over a link while it is pressed, so the pressed
        // color shows during the tap.
        setHighlightColor(pressedColor);
        spannable = new SpannableString(agreementContent);
        applySpans();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    /**
     * Links only the first match of each entry. For example, with text "Read the User Agreement
     * and Privacy Policy" and entries {"user agreement", "Privacy Policy"}, the lowercase search
     * finds the first entry at 9, so it spans 9 to 23 with id "0". The second entry gets id "1".
     * An entry that does not occur is skipped, but it still uses up its index.
     */
    public void applySpans() {
        for (int i = 0; i < agreementIds.length; i++) {
            CharSequence link = agreementIds[i];
            String originalText = agreementContent;
            String lowerText = originalText.toLowerCase();
            String lowerLink = link.toString().toLowerCase();
            int startIndex = lowerText.indexOf(lowerLink);
            // 避免出现字段越界情况
            int endIndex = startIndex + link.length() ;
            // When the entry is not found, indexOf gives -1 and the entry is not linked.
            if (startIndex < 0) {
                continue;
            }
            // The start index comes from the lowercased copy while the length comes from the
            // entry, so the end is clamped to keep setSpan within the text.
            if (endIndex > spannable.length()) {
                endIndex = spannable.length();
            }

            AgreementSpan agreementSpan = new AgreementSpan(String.valueOf(i), link.toString(), agreementColor);

            // EXCLUSIVE_INCLUSIVE makes text inserted right at the end of a link become part of
            // that link.
            spannable.setSpan(agreementSpan,
                    startIndex
                    , endIndex
                    ,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // setText is called after all spans are set. It replaces any text set before with the
        // linked text.
        setText(spannable);

        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod. Without
        // this line the links would be colored but could not be clicked.
        AgreementMovementMethod movementMethod = new AgreementMovementMethod();
        setMovementMethod(movementMethod);
    }

    // 设置点击回调接口
    public void setAgreementClickListener(AgreementClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Hands every touch to LinkMovementMethod, which finds the span under the finger and calls its
     * onClick when the finger is lifted.
     */
    private class AgreementMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    private class AgreementSpan extends ClickableSpan {
        private String agreementId;
        private String agreementText;
        private int spanColor;

        public AgreementSpan(String agreementId, String agreementText, int spanColor) {
            this.agreementId = agreementId;
            this.agreementText = agreementText;
            this.spanColor = spanColor;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (clickListener != null) {
                clickListener.onAgreementClick(agreementId, agreementText);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(spanColor);
            ds.setUnderlineText(false);
        }
    }

}
