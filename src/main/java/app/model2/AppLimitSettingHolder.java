/*
 * Holds one AppLimitSetData passed to the constructor; getLimitSetData returns that reference,
 * which may be null.
 */
package app.model2;

import com.vivo.garrivik.local.bean.AppLimitSetData;

public class AppLimitSettingHolder {
    private AppLimitSetData limitSetData;

    public AppLimitSettingHolder(AppLimitSetData limitSetData) {
        this.limitSetData = limitSetData;
    }

    public AppLimitSetData getLimitSetData() {
        return limitSetData;
    }
}
