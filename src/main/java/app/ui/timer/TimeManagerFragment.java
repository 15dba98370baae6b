/*
 * Fragment whose whole view is a TimeManagerFragmentView built for fragmentType. Subclasses set
 * fragmentType in their constructors, before onCreateView reads it. The fragment registers with
 * EventBus when the view is created and unregisters when it is destroyed. It loads usage data on a
 * pool thread and tells the view to scroll to top or stop scrolling as it shows or hides. It
 * refreshes colors on matching configuration changes, and refreshes data on resume when the fillet
 * level differs from the last seen one.
 */
package app.ui.timer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import app.model2.ClickableHolder;

/**
 * Main fragment for time management UI.
 */
public class TimeManagerFragment extends Fragment {
    private Context context;
    /**
     * Volatile because the pool thread reads this field in the runnable posted from onCreateView.
     */
    private volatile TimeManagerFragmentView presenter;
    /**
     * -1 means no subclass chose a type; onResume treats that case specially.
     */
    public int fragmentType = -1;
    private final List<AppUsageInfo> usageList = Collections.synchronizedList(new ArrayList<>());
    private Configuration configuration = new Configuration();
    /**
     * Last fillet level seen. Starting at 1, the first resume refreshes data unless
     * getFilletLevel() also returns 1.
     */
    private int timeType = 1;

    private void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void reset() {
    }

    public void onShow() {
        if (presenter != null) {
            presenter.scrollToTop();
        }
    }

    public void onHide() {
        if (presenter != null) {
            presenter.stopScrolling();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(AppLimitHolder appLimitHolder) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Colors are reinitialized only when a changed configuration field falls inside the
        // TimeManagerUtils.sentinelValue mask.
        if ((configuration.diff(this.configuration) & TimeManagerUtils.sentinelValue) != 0) {
            TimeManagerUtils.initThemeColor(context);
            if (presenter != null) {
                presenter.updateTextColors();
            }
        }
        // Keeps a copy as the baseline for the next diff.
        this.configuration = new Configuration(configuration);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        context = getContext();
        try {
            // EventBus throws when the same object registers twice; the catch logs the error so
            // view creation still completes.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("TimeManagerFragment", "", e);
        }
        // The presenter is reused if it already exists, so a recreated view keeps the same
        // TimeManagerFragmentView.
        if (presenter == null) {
            presenter = new TimeManagerFragmentView(getActivity(), context, fragmentType);
        }
        // Usage loading runs off the main thread; this method returns the view without waiting for
        // it.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                presenter.loadUsageData();
            }
        });
        // Requires the host activity to be a TimeManagerDetailActivity that contains
        // mTimeTopLayout; any other host fails the cast here.
        presenter.setBlurView(((TimeManagerDetailActivity)getActivity()).pageLayoutHelper, (VBlurLinearLayout) getActivity().findViewById(com.vivo.garrivik.local.heath.R.id.mTimeTopLayout));
        // Baseline for the first onConfigurationChanged diff.
        this.configuration = new Configuration(context.getResources().getConfiguration());
        return presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLimitSetDataEvent(AppLimitSettingHolder appLimitSettingHolder) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops scrolling before unregistering. Because both calls share one try, an exception
            // from stopScrolling skips the unregister.
            if (presenter != null) {
                presenter.stopScrolling();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            GarriVikLog.error("TimeManagerFragment", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops scrolling through the same path as onHide.
        onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        GarriVikLog.logInfo("TimeManagerFragment", "onResume mFragmentTimeType: " + fragmentType);
        // Only the base type (-1) posts a ClickableHolder(true) event on resume.
        if (fragmentType == -1) {
            EventBus.getDefault().post(new ClickableHolder(true));
        }
        // Refreshes only when the fillet level has changed since the last resume, then records the
        // new level.
        if (presenter != null && timeType != SystemFilletColorManager.getFilletLevel()) {
            presenter.refreshUsageData();
            setTimeType(SystemFilletColorManager.getFilletLevel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppTimeConfigEvent(AppSettings appSettings) {
        if (appSettings != null) {
            for (AppUsageInfo next : usageList) {
                // Example: for package "a" with the never-limit switch on, entry "a" becomes true
                // and every other entry becomes false. With the switch off, every entry becomes
                // false.
                if (!next.packageName.equals(appSettings.getPackageName()) || !appSettings.isNeverLimitSwitchOpened()) {
                    next.isAlwaysAllow = false;
                } else {
                    next.isAlwaysAllow = true;
                }
            }
        }
    }
}
