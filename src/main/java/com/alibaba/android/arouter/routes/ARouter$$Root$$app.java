// Route tables for the @Route classes of this program, in the form ARouter's annotation processor
// (not run by this build) would write them; ArouterManager.init registers the root and provider
// tables by name (the groups load through the root).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("baby", ARouter$$Group$$baby.class);
        routes.put("babycare", ARouter$$Group$$babycare.class);
    }
}
