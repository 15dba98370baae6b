package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;

/**
 * Builder of the app's dialogs on top of the platform AlertDialog. A dialog that sets a check box
 * message gets a check box (e.g. "don't show again") below its message. Setters return the builder
 * so calls can be chained.
 */
public class AlertDialogBuilder {
    private final Context context;
    /** Style of the dialog as the caller asked for it (-1 to -4). */
    private final int type;
    private final AlertDialog.Builder builder;
    private CharSequence message;
    private boolean hasList;
    private CheckBox checkBox;
    private View customView;

    public AlertDialogBuilder(Context context, int type) {
        this.context = context;
        this.type = type;
        this.builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The message is shown centred.
     */
    public AlertDialogBuilder setMessageWithGravity(int messageId) {
        TextView textView = new TextView(context);
        textView.setText(messageId);
        textView.setGravity(Gravity.CENTER);
        int padding = dp(24);
        textView.setPadding(padding, dp(8), padding, dp(8));
        this.customView = textView;
        return this;
    }

    public AlertDialogBuilder setIcon(int iconId) {
        builder.setIcon(iconId);
        return this;
    }

    public AlertDialogBuilder setIcon(Drawable icon) {
        builder.setIcon(icon);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        this.customView = view;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public AlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        builder.setItems(itemsId, listener);
        return this;
    }

    public AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        hasList = adapter != null;
        builder.setAdapter(adapter, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        builder.setOnKeyListener(listener);
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    /**
     * Text of the check box of a check-box dialog.
     */
    public AlertDialogBuilder setCheckBoxMessage(int textId) {
        return setCheckBoxMessage(context.getText(textId));
    }

    public AlertDialogBuilder setCheckBoxMessage(CharSequence text) {
        getCheckBox().setText(text);
        return this;
    }

    /**
     * The dialog's check box, made on first use.
     */
    public CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new VCheckBox(context);
        }
        return checkBox;
    }

    public Dialog create() {
        if (checkBox != null) {
            // Message and check box share one vertical body.
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            int padding = dp(24);
            body.setPadding(padding, dp(8), padding, 0);
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                body.addView(messageView);
            }
            if (customView != null) {
                body.addView(customView);
            }
            body.addView(checkBox);
            builder.setView(body);
        } else {
            if (message != null && hasList) {
                // The platform dialog drops its list when it has a message, so the message goes
                // under the list as the dialog's view.
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(dp(24), dp(8), dp(24), dp(8));
                builder.setView(messageView);
            } else if (message != null) {
                builder.setMessage(message);
            }
            if (customView != null) {
                builder.setView(customView);
            }
        }
        return builder.create();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
