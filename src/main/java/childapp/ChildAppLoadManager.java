/*
 * Keeps a list of launchable packages that also appear in a bundled XML allow list, and hands that
 * list to the package manager through a method looked up at run time. registerPackageReceiver
 * starts a listener for package installs and removals, then starts a background load. The load and
 * the listener's updates both change installPkgList while holding the instance lock. Each change
 * resends the whole list.
 */
package childapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.XmlUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ChildAppLoadManager {
    /**
     * Double-checked singleton; volatile makes other threads see a fully constructed instance once
     * the field is non-null.
     */
    private volatile static ChildAppLoadManager instance;
    /**
     * Taken from the first getInstance call and used for resources, the package manager and
     * receiver registration.
     */
    private final Context context;

    /**
     * 待加载到私有空间 白名单集合
     */
    private List<String> installPkgList = new ArrayList<>();

    /**
     * 默认从xml读取的白名单
     */
    private volatile List<String> defaultPkgList = new ArrayList<>();

    private ChildAppLoadManager(final Context context) {
        this.context = context;
    }

    /**
     * Collects the package name of each launcher activity while holding the shared
     * launcherActivities lock. A package with two launcher activities appears twice, so callers
     * filter with contains checks.
     */
    private List<String> getLauncherPkgNames() {
        List<String> pkgNames = null;
        synchronized (TimeManagerUtils.launcherActivities) {
            pkgNames = new ArrayList<>();
            List<ResolveInfo> infos = TimeManagerUtils.queryLauncherActivities(context);
            for (ResolveInfo info : infos) {
                pkgNames.add(info.activityInfo.packageName);
            }
        }
        return pkgNames;
    }

    /**
     * Only the context from the first call is kept; arguments to later calls are ignored.
     */
    public static ChildAppLoadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChildAppLoadManager.class) {
                if (instance == null) {
                    instance = new ChildAppLoadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the pool. It replaces defaultPkgList from XML, then queues each launcher package
     * that is in that list and not yet queued. For example, launchers [a, b, a] with defaults [a]
     * queue only [a].
     */
    public void loadChildAppList() {
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                defaultPkgList = XmlUtils.getAttributeValues(context, R.xml.default_child_app_list, "packageName");

                List<String> launchers = getLauncherPkgNames();
                // Same lock as updatePkgList, so receiver updates and this merge never interleave.
                synchronized (ChildAppLoadManager.this) {
                    for (String launcher : launchers) {
                        if (defaultPkgList.contains(launcher) && !installPkgList.contains(launcher)) {
                            installPkgList.add(launcher);
                        }
                    }

                    // An empty result is not sent here, whereas updatePkgList always sends.
                    if (installPkgList.size() > 0) {
                        setPkgListIntoPms(installPkgList);
                    }
                }
            }
        });
    }

    /**
     * The method is found by name at run time. If it is absent or throws, the error is only logged
     * and the list is not applied. The live list is passed, not a copy.
     */
    private void setPkgListIntoPms(List<String> pkgs) {
        GarriVikLog.verbose("ChildAppLoadManager", "setPkgListIntoPms pkg");
        PackageManager pms = context.getPackageManager();

        try {
            final Class<?> pmsCls = Class.forName("android.content.pm.PackageManager");
            Method setChildInstallPkg = pmsCls.getDeclaredMethod("setInstallPackagesToChildSpace", List.class);
            setChildInstallPkg.invoke(pms, pkgs);
        } catch (Exception e) {
            GarriVikLog.error("ChildAppLoadManager", "setPkgListIntoPms e: " + e);
        }
    }

    /**
     * Until the background load fills defaultPkgList, that list is empty and every event is
     * dropped.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            Uri uri = intent.getData();
            if (uri != null) {
                // For the data URI package:com.example.app, this yields com.example.app.
                String pkg = uri.getSchemeSpecificPart();

                if (!defaultPkgList.contains(pkg)) {
                    return;
                }

                String action = intent.getAction();

                GarriVikLog.verbose("ChildAppLoadManager", "pm receive: action: " + action);
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    updatePkgList(pkg, true);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    updatePkgList(pkg, false);
                }
            }
        }
    };

    /**
     * Adds or removes without creating duplicates, then resends the whole list even if nothing
     * changed, including when it is empty.
     */
    public synchronized void updatePkgList(String pkg, boolean add) {
        if (add) {
            if (!installPkgList.contains(pkg)) {
                installPkgList.add(pkg);
            }
        } else {
            if (installPkgList.contains(pkg)) {
                installPkgList.remove(pkg);
            }
        }

        setPkgListIntoPms(installPkgList);
    }

    /**
     * The receiver is registered before the load starts, so later installs are seen. Events that
     * arrive before the XML list is read are still filtered out.
     */
    public void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");

        // Above API 33 the flag overload is used; RECEIVER_EXPORTED lets system package broadcasts
        // reach the receiver.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(packageReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(packageReceiver, intentFilter);
        }

        loadChildAppList();
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that isn't registered,
     * so call this only after registerPackageReceiver.
     */
    public void unregisterPackageReceiver() {
        if (context != null && packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }
    }
}
