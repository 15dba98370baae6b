/*
 * A ListContent row whose trailing widget is a StateFreeRadioButton. The row itself, not the
 * button, is the accessibility item. Its content description combines the checked state, title and
 * subtitle, and is rebuilt whenever the state changes through this class. Tapping the row can
 * check the button but never unchecks it.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.local.common.R;

import app.timelimit.ui.StateFreeRadioButton;

public class VRadioButtonListContent extends ListContent {
    private StateFreeRadioButton radioButton;

    public VRadioButtonListContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // context is an inherited field. buildContentDescription reads it through
        // updateContentDescription, so it must be set before the call at the end of the
        // constructor.
        this.context = context;
        radioButton = new StateFreeRadioButton(context);
        setSelectable(false);
        // The button is hidden from accessibility services so the row is announced once, as a
        // single item.
        radioButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setCustomWidget(radioButton);
        // At this point the description reflects whatever title and subtitle text ListContent
        // holds. Later text changes show up only after the next checked-state update.
        updateContentDescription();
    }

    public boolean getChecked() {
        if (radioButton != null) {
            return radioButton.isChecked();
        }
        return false;
    }

    /**
     * The row's click listener is installed only by this method. Until it is called, tapping the
     * row does not check the button.
     */
    public void setOnRadioButtonChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (radioButton != null) {
            radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already checked row does nothing. Unchecking has to go through
                // setChecked(false) or setCheckedDirectly(false).
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    updateContentDescription();
                }
            }
        });
    }

    /**
     * checked is unboxed, so passing null throws NullPointerException.
     */
    public void setCheckedDirectly(Boolean checked) {
        if (radioButton != null) {
            radioButton.setChecked(checked);
            updateContentDescription();
        }
    }

    public void setChecked(Boolean checked) {
        if (radioButton != null) {
            radioButton.setChecked(checked);
            updateContentDescription();
        }
    }

    private void updateContentDescription() {
        setContentDescription(buildContentDescription(context, radioButton.isChecked(),
                getTitleView().getText().toString(), getSubtitleView().getText().toString()));
    }

    /**
     * 构建ContentDescription
     */
    public String buildContentDescription(Context context, Boolean isChecked, String content, String subContent) {
        if (isChecked) {
            return context.getString(R.string.choosen) + "，" + content + "，"
                    + subContent + "，" + context.getString(R.string.radio_button_name);
        } else {
            return context.getString(R.string.unchoose) + "，" + content
                    + "，" + subContent + "，"
                    + context.getString(R.string.radio_button_name) + "，"
                    + context.getString(R.string.talkback_tail_message_choose);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (radioButton != null) {
            radioButton.setEnabled(enabled);
        }
    }

    public void setCallbackType(int type) {

    }

    public void setNotWait(boolean notWait) {

    }
}
