package babycare2;

import com.vivo.garrivik.local.CommonAppFeature;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.model2.TagListHolder;
import app.timemanager.AppSettingsManager;

/**
 * Tells the subscribers of the out-of-time list that it may have changed, as after a switch of the
 * minor mode: the stored list is posted as a TagListHolder.
 */
public final class OutOfTimeAppChangeEvent {
    private OutOfTimeAppChangeEvent() {
    }

    /** mode is the minor-mode state just switched to (0 off, 1 on). */
    public static void post(int mode) {
        EventBus.getDefault().post(new TagListHolder(new ArrayList<>(AppSettingsManager.getOverLimitPackages(CommonAppFeature.getInstance()))));
    }
}
