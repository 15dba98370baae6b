/*
 * Routes the minor-mode entry to the right screen and then closes itself. An unsupported device
 * gets a toast and nothing else. If the time-management function is off, the time-manager screen
 * opens with a fragment key. Otherwise saved role 2 goes to the routed baby-care page and any
 * other role goes to MinorsActivity. After that, an entry report is posted to a background thread.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.minors.MinorsActivity;

import router.RouterHelper;
import util.StringUtils;

/**
 * 未成年人模式
 */
public class MinorsManagementActivity extends TimeManagerBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!TimeManageCommonUtils.isMinorModeSupported(this)) {
      TimeManagerUtils.sendShowToast(
          getString(R.string.this_device_system_does_not_support_the_minor_mode));
      finish();
      // The early return also skips the entry report below, so unsupported devices are never
      // counted.
      return;
    }

    boolean isFunctionOn = TimeManagerPrefs.isTimeManagerFunctionOn(this);
    int savedRole = TimeManagerPrefs.getSavedRole(this);
    if (!isFunctionOn) {
      //时间管理功能未开启
      Intent intent = new Intent();
      intent.putExtra(":settings:fragment_args_key", "parental_child_management");
      intent.setClass(this, TimeManagerActivity.class);
      startActivity(intent);
      finish();
    } else {
      //时间管理功能已开启
      if (savedRole == 2) {
        RouterHelper.getInstance().build("/babycare/BabyCareActivity").navigation(this);
      } else {
        startActivity(new Intent(this, MinorsActivity.class));
      }
      finish();
    }

    // This is posted even though finish() has already been called. It reads the first package
    // through the inherited activityRef and sends no report when that name is empty. Role 2 is
    // reported as type 2 and any other role as 1, including when the function is off.
    ThreadUtils.getInstance().post(new Runnable() {
      @Override
      public void run() {
        String firstPackage = PackageUtils.getFirstPackage(activityRef);
        if (!StringUtils.isEmpty(firstPackage)) {
          TimeManagerDataReportUtils.reportMinorsEntry(
              (savedRole == 2) ? 2 : 1, firstPackage);
        }
      }
    });
  }
}
