package license;

import android.content.Context;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the guard server which version of a module's licence agreement the user has accepted
 * (params: moduleName, licenseVersion).
 */
public final class LicenseUpdateApi {
    private LicenseUpdateApi() {
    }

    public static void updateLicense(Map<String, String> params, Context context, ResultCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>(params);
        body.put("deviceId", CommonUtils.getDeviceId(context));
        ApiClient.getInstance().request(context, "/phone/guard/child/license/update", body, HttpBaseBean.class, callback, false);
    }
}
