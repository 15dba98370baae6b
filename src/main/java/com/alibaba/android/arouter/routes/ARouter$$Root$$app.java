// Route tables for the @Route classes of this program, in the form ARouter's annotation processor
// (not run by this build) would write them; ARouter.init finds them by scanning this package.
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
