/*
 * Receives the result of the password upload started by submitPassword. A zero response code
 * records sync state 2 for the presenter's activity; failures are only logged.
 */
package babycare;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

class SetPasswordCallback implements ResultCallback<HttpBaseBean> {
    /**
     * Presenter whose activity is the Context for the prefs write.
     */
    final BabyCarePresenter BabyCarePresenter;

    SetPasswordCallback(BabyCarePresenter BabyCarePresenter) {
        this.BabyCarePresenter = BabyCarePresenter;
    }

    /**
     * A null body or a nonzero code leaves the sync state unchanged.
     */
    private void handleResult(HttpBaseBean centerPasswordBean){
        if (centerPasswordBean != null){
            if (centerPasswordBean.getCode() == 0){
                TimeManagerPrefs.setSynchronizePwd(BabyCarePresenter.activity, 2);
            }
        }
    }

    @Override
    public void success(final HttpBaseBean centerPasswordBean) {
        GarriVikLog.verbose("FCBabyCarePresenter", "setPassWord success");
        // The prefs update runs on the main thread.
        ThreadUtils.postToMain(() -> handleResult(centerPasswordBean));
    }

    @Override
    public void faliure(final int code, String msg) {
        GarriVikLog.verbose("FCBabyCarePresenter", "setPassWord faliure code = " + code + ",msg = " + msg);
    }
}
