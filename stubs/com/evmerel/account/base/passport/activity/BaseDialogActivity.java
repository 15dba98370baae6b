// Stand-in for the account SDK's root screen class (the SDK is not served): hides the keyboard on
// request and offers the network settings when there is no connection.
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.vivo.garrivik.local.R;

public class BaseDialogActivity extends Activity {

    public void hideInputMode() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showNetErrorDialog() {
        if (isFinishing()) {
            return;
        }
        AccountAlertDialog dialog = new AccountAlertDialog(this);
        dialog.setMessage(getString(R.string.child_net_not_connect));
        dialog.setPositiveButton(getString(R.string.set_net), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        dialog.setNegativeButton(getString(R.string.accountsdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        dialog.show();
    }
}
