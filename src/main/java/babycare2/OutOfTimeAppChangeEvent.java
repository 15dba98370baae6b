package babycare2;

import com.vivo.garrivik.local.CommonAppFeature;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.timemanager.AppSettingsManager;

/**
 * The out-of-time list changed event, posted after a switch of the minor mode: the stored list is
 * posted, and subscribers receive it as the TagListHolder it is.
 */
public final class OutOfTimeAppChangeEvent extends event.OutOfTimeAppChangeEvent {
    private OutOfTimeAppChangeEvent(List<String> outOfTimeApps) {
        super(outOfTimeApps);
    }

    /** mode is the minor-mode state just switched to (0 off, 1 on). */
    public static void post(int mode) {
        EventBus.getDefault().post(new OutOfTimeAppChangeEvent(new ArrayList<>(AppSettingsManager.getOverLimitPackages(CommonAppFeature.getInstance()))));
    }
}
