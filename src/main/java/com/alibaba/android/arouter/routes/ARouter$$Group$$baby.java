// Route tables for the @Route classes of this program, in the form ARouter's annotation processor
// (not run by this build) would write them; ArouterManager.init registers the root and provider
// tables by name (the groups load through the root).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$baby implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/baby/care/common/module/service", RouteMeta.build(RouteType.PROVIDER,
                babycare2.BabyCarePhoneServiceImpl.class, "/baby/care/common/module/service", "baby", null, -1, -2147483648));
        atlas.put("/baby/care/pad/module/service", RouteMeta.build(RouteType.PROVIDER,
                com.vivo.garrivik.local.jigan.BabyCarePadServiceImpl.class, "/baby/care/pad/module/service", "baby", null, -1, -2147483648));
    }
}
