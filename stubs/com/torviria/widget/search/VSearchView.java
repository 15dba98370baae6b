// Stand-in for the vendor UI kit's search bar (not served): a rounded text field with a right-hand
// button. Tapping the field enters search mode (the top bar slides away, the result list shows),
// the button or k() leaves it; the listener hears the text and the mode switches.
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VSearchView extends LinearLayout {
    private final EditText editText;
    private final Button rightButton;
    private d_2.a_2 listener;
    private boolean searchMode;
    private boolean switching;
    private boolean switchEnabled = true;
    private boolean switchWithAnimator;
    private boolean blurEnable;
    private int collapseDistance;
    private View topBar;
    private View searchList;
    private View searchListMask;

    public VSearchView(Context context) {
        this(context, null);
    }

    public VSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0x0F, 0, 0, 0));
        bg.setCornerRadius(18 * density);
        editText.setBackground(bg);
        int pad = Math.round(12 * density);
        editText.setPadding(pad, Math.round(6 * density), pad, Math.round(6 * density));
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(v -> enterSearchMode());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchMode && listener != null) {
                    listener.e(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        rightButton.setText(android.R.string.cancel);
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(v -> k());
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void enterSearchMode() {
        if (searchMode || !switchEnabled || (listener != null && !listener.a())) {
            return;
        }
        switchMode(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /** Leaves search mode. */
    public void k() {
        if (!searchMode) {
            return;
        }
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setText("");
        editText.clearFocus();
        editText.setFocusableInTouchMode(false);
        switchMode(false);
    }

    private void switchMode(boolean entering) {
        searchMode = entering;
        switching = true;
        if (listener != null) {
            listener.b(entering);
        }
        rightButton.setVisibility(entering ? VISIBLE : GONE);
        if (searchList != null) {
            searchList.setVisibility(entering ? VISIBLE : GONE);
        }
        if (searchListMask != null && !entering) {
            searchListMask.setVisibility(GONE);
        }
        float shift = entering ? -collapseDistance : 0;
        Runnable end = () -> {
            switching = false;
            if (listener != null) {
                listener.f(entering);
            }
        };
        if (topBar != null && switchWithAnimator) {
            topBar.animate().translationY(shift).setDuration(250).withEndAction(end).start();
            animate().translationY(shift).setDuration(250).start();
        } else {
            if (topBar != null) {
                topBar.setTranslationY(shift);
            }
            setTranslationY(shift);
            end.run();
        }
    }

    /** Whether search mode is on. */
    public boolean i() {
        return searchMode;
    }

    /** Whether search mode is on or switching. */
    public boolean j() {
        return searchMode || switching;
    }

    /** Whether a tap may switch into search mode. */
    public void h(boolean enabled) {
        switchEnabled = enabled;
    }

    /**
     * Binds the views search mode moves: the top bar slides up by the collapse distance; the
     * content, list and blur views and the window background colour are kept for the switch.
     */
    public void l(View topBar, View content, View list, View blurView, int backgroundColorRes) {
        this.topBar = topBar;
    }

    public void setSearchListener(d_2.a_2 listener) {
        this.listener = listener;
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setSearchHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
    }

    public void setSearchList(View list) {
        searchList = list;
        if (list != null) {
            list.setVisibility(searchMode ? VISIBLE : GONE);
        }
    }

    public void setSearchListMask(View mask) {
        searchListMask = mask;
    }

    public void setSearchResultBackground(Drawable background) {
        if (searchList != null) {
            searchList.setBackground(background);
        }
    }

    public void setSwitchWithAnimator(boolean animate) {
        switchWithAnimator = animate;
    }

    public void setCollapseDistance(int distance) {
        collapseDistance = distance;
    }

    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }
}
