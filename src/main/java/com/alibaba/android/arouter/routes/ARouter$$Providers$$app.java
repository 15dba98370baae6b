// Route tables for the @Route classes of this program, in the form ARouter's annotation processor
// (not run by this build) would write them; ArouterManager.init registers the root and provider
// tables by name (the groups load through the root).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.vivo.garrivik.local.common.IBabyCareCommonArouterService", RouteMeta.build(RouteType.PROVIDER,
                babycare2.BabyCarePhoneServiceImpl.class, "/baby/care/common/module/service", "baby", null, -1, -2147483648));
        providers.put("com.vivo.garrivik.local.common.IBabyCarePadArouterService", RouteMeta.build(RouteType.PROVIDER,
                com.vivo.garrivik.local.jigan.BabyCarePadServiceImpl.class, "/baby/care/pad/module/service", "baby", null, -1, -2147483648));
    }
}
