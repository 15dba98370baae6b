/*
 * Wraps one AppLimitSetData set at construction; the getter returns that same reference.
 */
package app.model2;

import com.vivo.garrivik.local.bean.AppLimitSetData;

public class AppLimitHolder {
    private AppLimitSetData limitData;
    public AppLimitHolder(AppLimitSetData limitData) {
        this.limitData = limitData ;
    }
    public AppLimitSetData getLimitData() {
        return limitData;
    }
}
