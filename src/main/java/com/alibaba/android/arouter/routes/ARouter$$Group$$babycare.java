// Route tables for the @Route classes of this program, in the form ARouter's annotation processor
// (not run by this build) would write them; ArouterManager.init registers the root and provider
// tables by name (the groups load through the root).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$babycare implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // @Autowired int sourceFrom of HealthSettingActivity (3 = TypeKind.INT)
        Map<String, Integer> healthSettingParams = new HashMap<>();
        healthSettingParams.put("sourceFrom", 3);
        atlas.put("/babycare/BabyCareFragment", RouteMeta.build(RouteType.FRAGMENT, babycare3.BabyCareFragment.class, "/babycare/BabyCareFragment", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/VelneZoActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.keepeye.velnezo.VelneZoActivity.class, "/babycare/VelneZoActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/HealthSettingActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity.class, "/babycare/HealthSettingActivity", "babycare", healthSettingParams, -1, -2147483648));
        atlas.put("/babycare/GazeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.gaze.gazesetting.GazeSettingActivity.class, "/babycare/GazeSettingActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/CFLicenseActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.view.CFLicenseActivity.class, "/babycare/CFLicenseActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/FaceGuideActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.view.FaceGuideActivity.class, "/babycare/FaceGuideActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/BabyCareActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.view.BabyCareActivity.class, "/babycare/BabyCareActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/SelectRoleActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.view.SelectRoleActivity.class, "/babycare/SelectRoleActivity", "babycare", null, -1, -2147483648));
        atlas.put("/babycare/HelpAndFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, com.vivo.garrivik.local.view.faq.HelpAndFeedbackActivity.class, "/babycare/HelpAndFeedbackActivity", "babycare", null, -1, -2147483648));
    }
}
