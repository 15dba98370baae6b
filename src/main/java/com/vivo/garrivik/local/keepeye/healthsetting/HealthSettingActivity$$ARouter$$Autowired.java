/*
 * Fills HealthSettingActivity.sourceFrom from the launching intent's "from" int extra, keeping the
 * field's current value when the extra is absent; onCreate calls RouterHelper.inject before
 * reading sourceFrom.
 */
package com.vivo.garrivik.local.keepeye.healthsetting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class HealthSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HealthSettingActivity substitute = (HealthSettingActivity)target;
    substitute.sourceFrom = substitute.getIntent().getIntExtra("from", substitute.sourceFrom);
  }
}
