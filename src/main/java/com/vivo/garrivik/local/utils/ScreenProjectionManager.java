/*
 * Tracks whether the device is casting and which app, if any, is shown on a virtual presentation
 * display. A content observer on the global setting upnp_cast_connect_status and a display
 * listener both fire on the main handler and then recompute the state on the thread pool. The
 * result is kept in static fields, presentationDto and presentationActive, that getters and
 * initVirtualScreenShow read. register, unregister and release toggle the settings observer, and
 * observerRegistered records whether it is currently attached.
 */
package com.vivo.garrivik.local.utils;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.VirtualPresentationDTO;

import brinotix.util.AppContext;
import vivo.cast.sdk.DisplayApi;
import vivo.cast.sdk.CastSdk;

public class ScreenProjectionManager {
    private volatile static ScreenProjectionManager instance;

    private ContentObserver upnpCastObserver;

    /**
     * Static, so the last computed presentation is shared by every caller; it is replaced, never
     * changed in place, by setPresentationDto.
     */
    private static VirtualPresentationDTO presentationDto = new VirtualPresentationDTO();

    private DisplayManager.DisplayListener displayListener;
    private DisplayManager displayManager;
    /**
     * True only when the last state check found a package on a virtual presentation display.
     */
    private static boolean presentationActive;

    private ScreenProjectionManager() {
        // The callback arrives on the main handler, and the settings and display queries are moved
        // to the pool.
        upnpCastObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        onUpnpCastStateChanged();
                    }
                });
            }
        };
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                GarriVikLog.verbose("ScreenProjectionManager", "onDisplayAdded "+ displayId);
            }

            @Override
            public void onDisplayChanged(int displayId) {
                // virtual cast displays use ids from 90000 upwards
                if (displayId >= 90000) {
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            onUpnpCastStateChanged();
                        }
                    });
                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                GarriVikLog.verbose("ScreenProjectionManager", "onDisplayRemoved "+ displayId);
            }
        };
        // Building the instance attaches both listeners at once; the settings observer here also
        // watches descendant URIs.
        CommonAppFeature.getInstance().getContentResolver().registerContentObserver(Settings.Global.getUriFor("upnp_cast_connect_status"), true, upnpCastObserver);
        displayManager = (DisplayManager) CommonAppFeature.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, ThreadUtils.getMainHandler());
    }

    /**
     * The first call builds the instance and therefore starts listening.
     */
    public static ScreenProjectionManager getInstance() {
        if (instance==null){
            instance = new ScreenProjectionManager();
        }
        return instance;
    }

    /**
     * Only state 1 triggers a display query; any other value resets the presentation.
     * isUpnpCastConnected counts every nonzero value as connected, so a value of 2 reads as
     * connected there but clears the presentation here.
     */
    public void onUpnpCastStateChanged() {
        int upnpState = Settings.Global.getInt(CommonAppFeature.getInstance().getContentResolver(),
                "upnp_cast_connect_status", 0);
        GarriVikLog.verbose("ScreenProjectionManager", "upnpCastStateObserver upnpState : "+ upnpState);
        if (upnpState == 1) {
            // The cast SDK is initialised only when AppContext has no application, before
            // DisplayApi is used in the query.
            if (AppContext.getApplication() == null) {
                CastSdk.init(CommonAppFeature.getInstance());
            }
            if (displayManager == null) {
                displayManager = (DisplayManager) CommonAppFeature.getInstance().getSystemService(Context.DISPLAY_SERVICE);
            }
            VirtualPresentationDTO virtualPresentationDTO = queryVirtualPresentationApp();
            setPresentationDto(virtualPresentationDTO);
            if (!TextUtils.isEmpty(virtualPresentationDTO.getPackageName())) {
                presentationActive = true;
            } else {
                presentationActive = false;
            }
        } else {
            setPresentationDto(new VirtualPresentationDTO());
            presentationActive = false;
        }
    }

    public boolean isPresentationActive() {
        return presentationActive;
    }

    public VirtualPresentationDTO getPresentationDto() {
        if (presentationDto == null) {
            presentationDto = new VirtualPresentationDTO();
        }
        return presentationDto;
    }

    public String getPresentationPackageName(){
        return getPresentationDto().getPackageName();
    }

    /**
     * Inspects only the first presentation display. A package is recorded only when that display's
     * id is at least 90000 and DisplayApi names a non-empty package; in every other case,
     * including a thrown exception, an empty DTO is returned.
     */
    public VirtualPresentationDTO queryVirtualPresentationApp() {
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        VirtualPresentationDTO virtualPresentationDTO = new VirtualPresentationDTO();
        if (displays != null && displays.length > 0) {
            int displayId = displays[0].getDisplayId();
            if (displayId >= 90000) {
                try {
                    ComponentName componentName = DisplayApi.getComponentName(displayId);
                    if (componentName != null && !TextUtils.isEmpty(componentName.getPackageName())) {
                        GarriVikLog.verbose("ScreenProjectionManager", "getVirtualPresentationApp " + componentName.getPackageName());
                        virtualPresentationDTO.setPackageName(componentName.getPackageName());
                        virtualPresentationDTO.setDisplayId(displayId);
                        virtualPresentationDTO.setInVirtualPresentation(true);
                        return virtualPresentationDTO;
                    }
                }catch (Exception e){
                    GarriVikLog.error("ScreenProjectionManager", "error "+e);
                }
            }
        }
        return virtualPresentationDTO;
    }

    /**
     * 检测投屏状态
     * @return 投屏状态
     */
    public boolean isUpnpCastConnected() {
        int upnpState = Settings.Global.getInt(CommonAppFeature.getInstance().getContentResolver(),
                "upnp_cast_connect_status", 0);
        return upnpState != 0;
    }

    public void setPresentationDto(VirtualPresentationDTO presentationDto) {
        ScreenProjectionManager.presentationDto = presentationDto;
    }

    /**
     * Works from the cached presentation, so it does nothing until a state check has stored a
     * package, and it also returns when the cast setting reads 0. DisplayApi errors are logged,
     * not rethrown.
     */
    public void initVirtualScreenShow() {
        VirtualPresentationDTO presentationDto = getPresentationDto();
        if (TextUtils.isEmpty(presentationDto.getPackageName())) {
            GarriVikLog.verbose("ScreenProjectionManager","initVirtualScreenShow VirtualPackageName is null , return");
            return;
        }
        int upnpState = Settings.Global.getInt(CommonAppFeature.getInstance().getContentResolver(), "upnp_cast_connect_status", 0);
        if (upnpState == 0){
            GarriVikLog.verbose("ScreenProjectionManager", "initVirtualScreenShow upnpState = 0 , return");
            return;
        }
        try {
            boolean result = DisplayApi.applyDisplayConfig(
                    0,
                    presentationDto.getDisplayId(),
                    true,
                    false,
                    presentationDto.getPackageName());
            GarriVikLog.verbose("ScreenProjectionManager", " initVirtualScreenShow result : "
                    + result+" display Id "+presentationDto.getDisplayId()+" pkg "+presentationDto.getPackageName());
        }catch (Exception e){
            GarriVikLog.error("ScreenProjectionManager"," initVirtualScreenShow "+e.getMessage());
        }
    }

    /**
     * Detaches both listeners. Afterwards register() can re-attach the settings observer, but
     * nothing shown here re-attaches the display listener.
     */
    public void release(){
        CommonAppFeature.getInstance().getContentResolver().unregisterContentObserver(upnpCastObserver);
        displayManager.unregisterDisplayListener(displayListener);
        synchronized (this) {
            observerRegistered = false;
        }
    }

    // The constructor registers the observer.
    private boolean observerRegistered = true;

    public String getVirtualPackageName() {
        return getPresentationPackageName();
    }

    public String getOwnerPackage() {
        return getPresentationPackageName();
    }

    /** The app shown on the cast screen left it: the presentation is forgotten. */
    public void exitVirtualDisplay() {
        setPresentationDto(new VirtualPresentationDTO());
        presentationActive = false;
    }

    /**
     * True after release or unregister has detached the settings observer.
     */
    public synchronized boolean needRegister() {
        return !observerRegistered;
    }

    /** Starts watching the cast state and reads it once. */
    public synchronized void register() {
        // Returns early when already attached, so repeated calls register only once; the state is
        // then read once on the pool so callers do not wait for the first change.
        if (observerRegistered) {
            return;
        }
        CommonAppFeature.getInstance().getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("upnp_cast_connect_status"), false, upnpCastObserver);
        observerRegistered = true;
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                onUpnpCastStateChanged();
            }
        });
    }

    /**
     * Detaches only the settings observer; the display listener stays attached.
     */
    public synchronized void unregister() {
        if (observerRegistered) {
            CommonAppFeature.getInstance().getContentResolver().unregisterContentObserver(upnpCastObserver);
            observerRegistered = false;
        }
    }
}
