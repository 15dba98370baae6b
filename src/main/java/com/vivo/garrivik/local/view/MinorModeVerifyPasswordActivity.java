/*
 * Reports the outcome of a password check back to the caller in two ways: as the activity result
 * and as a Message sent through a Messenger taken from the launching intent. onCreate reads that
 * messenger and three flags from the intent before the base class's onCreate runs. setVerifyResult
 * turns the base class's result code into the codes the caller expects and adds them to the Bundle
 * that is sent.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class MinorModeVerifyPasswordActivity extends VertifyPasswordActivity {

  private Messenger replyMessenger;
  private boolean checkedSaveMinorsSettings;
  private boolean checkedNoLongerShow;
  private boolean showCloseTip = false;

  @Override
  public void setVerifyResult(int resultId) {
    GarriVikLog.debug("MinorModeVerifyPasswordActivity", "onActivityResult resultCode = " + resultId);
    Message message = Message.obtain();
    Bundle bundle = new Bundle();
    bundle.putInt("key_authentication_type", 1);
    Intent intent = new Intent();
    intent.putExtra("key_authentication_type", 1);
    // A result of -1 counts as success: the activity result is 100 and the two checkbox flags from
    // the launch intent are echoed back, so the caller can act on them only after a successful
    // check.
    if (resultId == -1) {
      bundle.putInt("key_authentication_result_code", 100);
      bundle.putBoolean("key_checked_save_minors_settings", checkedSaveMinorsSettings);
      bundle.putBoolean("key_checked_no_longer_show", checkedNoLongerShow);
      setResult(100, intent);
    } else {
      setResult(101, intent);
      // Any code other than -1, 0 or 102 still sets activity result 101, but the bundle then
      // carries only the authentication type and no result code.
      if (resultId == 0) {
        bundle.putInt("key_authentication_result_code", 101);
      } else if (resultId == 102) {
        bundle.putInt("key_authentication_result_code", 102);
        bundle.putString("key_authentication_message",
            getString(R.string.time_manage_pass_error));
      }
    }

    try {
      // Without a messenger extra, the caller learns the outcome only through setResult.
      if (replyMessenger != null) {
        message.setData(bundle);
        replyMessenger.send(message);
      }
    } catch (RemoteException e) {
      // A failed send is logged; the activity result has already been set.
      GarriVikLog.warn("MinorModeVerifyPasswordActivity", "send e = " + e);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This is set before super.onCreate, so the inherited flag already holds true while the base
    // class runs its own creation.
    skipVerifyFlag = true;
    Intent intent = getIntent();
    // If reading an extra throws, the fields after it keep their defaults (null messenger, false
    // flags).
    try {
      replyMessenger = (Messenger) intent.getParcelableExtra("key_authentication_messenger");
      checkedSaveMinorsSettings = intent.getBooleanExtra("key_checked_save_minors_settings", false);
      checkedNoLongerShow = intent.getBooleanExtra("key_checked_no_longer_show", false);
      showCloseTip = intent.getBooleanExtra("key_show_close_tip", false);
    } catch (Exception e) {
      GarriVikLog.warn("MinorModeVerifyPasswordActivity", "getParcelableExtra e = " + e);
    }
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, so the base screen is already built when the tip is shown.
    if (showCloseTip) {
      showCloseMinorsModeTip();
    }
  }
}
