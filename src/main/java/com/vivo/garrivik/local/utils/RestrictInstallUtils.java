/*
 * Runs the install and uninstall restriction flow under child-mode controls. It sends an install
 * or uninstall request to the server, stamps the reply onto stored restriction events, reports
 * results to the requesting store or game app through content provider calls, and tells the
 * platform package installer whether a held install session or uninstall may go on. Server results
 * are merged with the events kept by AppSettingsManager, keyed by auth ID and package name, and
 * pending entries whose apply time is more than 24 hours away become result 5. Restriction
 * switches live in ConfigData and are mirrored into ChildModeUtils flags by the sync and enable
 * methods; when those methods switch restriction on, they also release held installs or
 * uninstalls. Helpers read installer session data, APK signature digests, and a JSON list kept in
 * a secure setting; the enable methods run on a ThreadUtils executor, and the rest run on the
 * caller's thread.
 */
package com.vivo.garrivik.local.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppInstallUninstall;
import com.vivo.garrivik.local.bean.AppListBean;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.HttpAppApplyDataBean;
import com.vivo.garrivik.local.bean.InstallUninstall;
import com.vivo.garrivik.local.bean.PackageInstallingInfoBean;
import com.vivo.garrivik.local.common.R;
import app.timemanager.AppSettingsManager;
import app.compat.PackageManagerHelper;
import app.compat.SystemPropUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestrictInstallUtils {
    private static final String TAG = "AppRestrictionUtil";
    /**
     * Key of the Settings.Secure entry that holds a JSON array of PackageInstallingInfoBean.
     * getPackageInstallingInfo reads it, and updateInfoFromPackageInstall rewrites it.
     */
    private static final String WHITE_PACKAGE_LIST = "under_age_allow_install";
    public static List<AppRestrictionEvent> installEvents = new ArrayList<>();
    public static List<AppRestrictionEvent> uninstallEvents = new ArrayList<>();
    public static List<AppRestrictionEvent> restrictEvents = new ArrayList<>();
    /**
     * Process-wide flag, written only through setAppRestrictSupport. The enable methods copy it
     * into the saved InstallUninstall config.
     */
    public static boolean appRestrictSupport = false;
    private static final Object lock = new Object();

    /**
     * A null context returns without logging a failure. Any exception from the helper is logged
     * and swallowed, so the caller never learns whether the delete happened.
     */
    public static void uninstallApkAsUser(Context context, String packageName, int flags, int userId) {
        GarriVikLog.verbose(TAG, "unInstallApkAsUser" + packageName + " ; " + userId);

        if (context == null)
            return;

        try {
            PackageManagerHelper.deleteClonedAppPackage(context.getPackageManager(), packageName, null, flags, userId);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "unInstallApkAsUser: " + e);
        }
    }

    /**
     * Filters the stored installing-info list and writes the survivors back to the secure setting.
     * An entry is dropped when it is more than a day old or when its package is in packageNames. A
     * null list from either argument would throw here, so callers must pass non-null lists.
     */
    public static void updateInfoFromPackageInstall(List<PackageInstallingInfoBean> packageInstallingInfoBeans, List<String> packageNames) {
        List<PackageInstallingInfoBean> newInfos = new ArrayList<>();

        long now = System.currentTimeMillis();
        for (PackageInstallingInfoBean p : packageInstallingInfoBeans) {
            // The abs() also drops entries stamped more than 24 hours in the future. For example,
            // an entry from 25 hours ago gives a difference of 90,000,000 ms, which is over
            // 86,400,000, so it is skipped.
            if (Math.abs(now - p.getTimeStamp()) > 24*60*60*1000){
                continue;
            }
            if (packageNames.contains(p.getPackageName())){
                continue;
            }
            newInfos.add(p);
        }

        // When nothing survives, the setting is set to the empty string rather than "[]".
        // getPackageInstallingInfo then reads it back as null instead of an empty list.
        String newInfoJson = "";
        if (!newInfos.isEmpty()) {
            Gson gson = new Gson();
            newInfoJson = gson.toJson(newInfos);
        }
        GarriVikLog.verbose(TAG, "updateInfoFromPackageInstall newInfoJson: " + newInfoJson);
        Settings.Secure.putString(CommonAppFeature.getInstance().getContentResolver(), WHITE_PACKAGE_LIST, newInfoJson);
    }

    /**
     * Sends the request through TimeManagerHttpUtil and handles both callback paths. On success it
     * shows a toast, records the auth ID on the events, and reports each package. On failure, only
     * the repeat-request code produces reports, and for installs it also releases the held
     * sessions. The callback captures context and appListBean, so both must stay valid until the
     * reply arrives.
     */
    private static void uploadInstallUninstall(Context context, boolean isUninstall, AppListBean appListBean) {
        GarriVikLog.verbose(TAG, "uploadInstallUninstall:" + isUninstall);
        TimeManagerHttpUtil.getInstance().applyInstallUninstall(context, appListBean, new ResultCallback<HttpAppApplyDataBean>() {
            @Override
            public void success(final HttpAppApplyDataBean bean) {
                GarriVikLog.verbose(TAG, "uploadInstallUninstall success:" + bean);
                // Toasts must run on the main thread, while this callback's thread is not fixed.
                // Codes other than 0 and 1000007001 show no toast at all.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getCode() == 0) {
                            ToastUtils.showToast(context, context.getString(R.string.instal_uninstall_tip));
                        } else if (bean.getCode() == 1000007001) {
                            //重复申请
                            ToastUtils.showToast(context, context.getString(R.string.repeat_instal_uninstall_tip));
                        }
                    }
                });

                // Report value: 1 for code 0, 2 for 1000007001. Any other success code also stays
                // at 1, for example code 5 reports 1.
                int requestResult = 1;
                if (bean.getCode() == 0){
                    requestResult = 1;
                } else if (bean.getCode() == 1000007001) {
                    requestResult = 2;
                }

                // Only code 0 saves the events (result 2 with resultSave true). The repeat code
                // stamps them and notifies the applicant without saving. Other codes, or a missing
                // data object, skip this step.
                HttpAppApplyDataBean.ExtraParam extraParam = bean.getData();
                if (extraParam != null) {
                    if (bean.getCode() == 0 ) {
                        updateApplyResult(appListBean, extraParam.getAuthId(), 2, true);
                    } else if (bean.getCode() == 1000007001){
                        updateApplyResult(appListBean, extraParam.getAuthId(), 2, false);
                    }
                    GarriVikLog.verbose(TAG, " getAuthId " + extraParam.getAuthId());
                }

                // Reports one entry per event. The first argument is 1 for installs and 2 for
                // uninstalls. The last argument identifies who asked: the installer package for
                // applicant 0, and a fixed package string otherwise.
                if (!isUninstall) {
                    for (AppRestrictionEvent event : appListBean.getInstallList()) {
                        if (appListBean.getApplicant() == 0){
                            // For applicant 0, the asker is read from the live install session. If
                            // the session is gone or has no installer, getSessionInstallerPackage
                            // gives "" and the report for that package is skipped.
                            String installerPackage = getSessionInstallerPackage(event.getSessionId());
                            if (!TextUtils.isEmpty(installerPackage)){
                                ReportUtils.reportApplyResult(1, event.getPackageName(), requestResult, installerPackage);
                            }
                        } else{
                            // Applicant 1 maps to the store package string. Applicant 2, or any
                            // other non-zero value, maps to the game package string.
                            ReportUtils.reportApplyResult(1, event.getPackageName(), requestResult, appListBean.getApplicant() == 1 ? "com.evmerel.appstore" : "com.vivo.game");
                        }
                    }
                } else {
                    for (AppRestrictionEvent event : appListBean.getUninstallList()) {
                        // Uninstall reports always carry the fixed source "4", whoever the
                        // applicant is.
                        ReportUtils.reportApplyResult(2, event.getPackageName(), requestResult, "4");
                    }
                }
            }

            @Override
            public void faliure(int code, String msg) {
                // A failed request is reported with result 3, and only when the error code is
                // 1000007001. Every other failure code sends no report and releases no session.
                int requestResult = 3;
                GarriVikLog.verbose(TAG, "uploadInstallUninstall faliure:" + code);
                if (code == 1000007001) {
                    if (!isUninstall) {
                        for (AppRestrictionEvent event : appListBean.getInstallList()) {
                            if (appListBean.getApplicant() == 0){
                                String installerPackage = getSessionInstallerPackage(event.getSessionId());
                                if (!TextUtils.isEmpty(installerPackage)){
                                    ReportUtils.reportApplyResult(1, event.getPackageName(), requestResult, installerPackage);
                                }
                            } else{
                                ReportUtils.reportApplyResult(1, event.getPackageName(), requestResult, appListBean.getApplicant() == 1 ? "com.evmerel.appstore" : "com.vivo.game");
                            }
                        }
                    } else {
                        for (AppRestrictionEvent event : appListBean.getUninstallList()) {
                            ReportUtils.reportApplyResult(2, event.getPackageName(), requestResult, "4");
                        }
                    }

                    // Uninstalls stop here, after reporting, because they have no installer
                    // session to release.
                    if (isUninstall) {
                        return;
                    }

                    List<AppRestrictionEvent> installList = appListBean.getInstallList();
                    if (installList != null && !installList.isEmpty()) {
                        for (AppRestrictionEvent event : installList) {
                            // Hands status 3 to the platform for each held session, so the
                            // installer is not left waiting on an answer that will not come.
                            notifyContinueInstall(context, event.getSessionId(), requestResult);
                        }
                    }
                }

                if (!isUninstall && code == 0
                        && (appListBean.getApplicant() == 1 || appListBean.getApplicant() == 2)) {
                    updateApplyResult(appListBean, "", 3, false);
                }
            }
        }, false);
    }

    /**
     * Stamps the current time, auth ID, applicant and result onto every install event in the bean,
     * and collects package-to-result pairs for the notify step. It does nothing if the bean is
     * null or the auth ID is empty.
     */
    private static void updateApplyResult(AppListBean appListBean, String authId, int result, boolean resultSave){
        if (appListBean == null || TextUtils.isEmpty(authId)){
            return;
        }
        List<AppRestrictionEvent> installs = appListBean.getInstallList();
        HashMap<String, Integer> notifyAppMap = new HashMap<>();
        if (installs != null) {
            for (AppRestrictionEvent event : installs) {
                event.setApplyTime(System.currentTimeMillis());
                event.setAuthId(authId);
                event.setApplicant(appListBean.getApplicant());
                event.setReqResult(result);
                notifyAppMap.put(event.getPackageName(), event.getReqResult());
                // Events are persisted only for the pending result 2 when the caller asks for it.
                // Otherwise the stamped values live only on the in-memory bean.
                if (result == 2 && resultSave){
                    AppSettingsManager.saveRestrictionEvent(CommonAppFeature.getInstance(), event);
                }
            }
        }
        // The applicant is notified even when the install list is null. In that case the map is
        // empty and batchResult is false.
        notifyApplicantResult(notifyAppMap, appListBean.getApplicant(), false);
    }

    /**
     * The try only covers starting the request. Exceptions raised later inside the async callbacks
     * are not caught here.
     */
    public static void applyParent(Context context, boolean isUninstall, AppListBean appListBean) {
        try{
            uploadInstallUninstall(context, isUninstall, appListBean);
        } catch(Exception e) {
            GarriVikLog.error(TAG, "appRestrictionApplyParent error:" + e);
        }
    }

    /**
     * Applies a result that arrives for an auth ID to every stored event sharing it. Only results
     * 1 and 0 are saved and notified; any other value changes the loaded objects but is not
     * persisted.
     */
    public static void updateRequestResult(String authId, int requestResult, long requestTime, int applicant){
        List<AppRestrictionEvent> installs =  AppSettingsManager.getRestrictionEventsByAuthId(CommonAppFeature.getInstance(), authId);
        if (installs != null && installs.size() > 0) {
            HashMap<String, Integer> notifyAppMap = new HashMap<>();
            for (AppRestrictionEvent event : installs) {
                event.setReqResult(requestResult);
                event.setReqResultTime(requestTime);
                notifyAppMap.put(event.getPackageName(), event.getReqResult());
                // Saving and notifying happen inside the loop, so the map grows with each event.
                // With three events, the applicant is notified three times, holding one, two and
                // then three packages.
                if (requestResult == 1 || requestResult == 0) {
                    AppSettingsManager.saveRestrictionEvent(CommonAppFeature.getInstance(), event);
                    notifyApplicantResult(notifyAppMap, applicant,false);
                }
            }
        }
    }

    /**
     * Reconciles server batches with local events. installEventMap maps auth ID to package name to
     * the locally stored event. A server event replaces its local entry only when both keys
     * already exist, and replaced events that differ are queued for saving. A second pass expires
     * old pending entries. A third pass picks one event per package and sends the whole set to the
     * applicant with batchResult true.
     */
    public static void mergeInstallUninstall(List<AppInstallUninstall> appInstallUninstalls, Map<String, Map<String, AppRestrictionEvent>> installEventMap, int applicant) {
        List<AppRestrictionEvent> changeEvents = new ArrayList<>();

        if (appInstallUninstalls != null) {
            for (AppInstallUninstall installUninstall : appInstallUninstalls) {
                if (installUninstall == null) {
                    continue;
                }
                List<AppRestrictionEvent> installs = installUninstall.getInstallList();
                if (installs == null){
                    continue;
                }
                for (AppRestrictionEvent event : installs) {
                    // Each event inherits auth ID, applicant and result from its batch, because
                    // the server sends these per batch and not per package.
                    event.setAuthId(installUninstall.getAuthId());
                    event.setApplicant(installUninstall.getApplicant());
                    event.setReqResult(installUninstall.getReqResult());

                    // Since the event's result was just copied from the batch, both tests here
                    // read the same value. Decided results 1 or 0 take the batch's decision time.
                    if (installUninstall.getReqResult() == 1 || event.getReqResult() == 0){
                        event.setReqResultTime(installUninstall.getReqResultTime());
                    } else if (installUninstall.getReqResult() == 2){
                        // A pending (2) event is expired to 5 when its own apply time is more than
                        // 24 hours from now. This uses the event's value before the next line
                        // replaces it with the batch's apply time.
                        if (Math.abs(System.currentTimeMillis() - event.getApplyTime()) > 24*60*60*1000){
                            event.setReqResult(5);
                            event.setReqResultTime(System.currentTimeMillis());
                        }
                    }

                    event.setApplyTime(installUninstall.getApplyTime());
                    // Server events with no matching local auth ID and package are ignored, so the
                    // merge never adds new entries to the map.
                    if (installEventMap != null && installEventMap.containsKey(event.getAuthId())) {
                        Map<String, AppRestrictionEvent> appRestrictionEventMap = installEventMap.get(event.getAuthId());
                        if (appRestrictionEventMap.containsKey(event.getPackageName())) {
                            AppRestrictionEvent installFromLocalDB = appRestrictionEventMap.get(event.getPackageName());
                            event.setHasDeal(true);
                            appRestrictionEventMap.put(event.getPackageName(), event);
                            // intallApplyEquals decides whether the server copy differs from the
                            // stored one. Only differing events are saved later, which avoids
                            // rewriting unchanged rows.
                            if (!event.intallApplyEquals(installFromLocalDB)) {
                                changeEvents.add(event);
                            }
                            installEventMap.put(event.getAuthId(), appRestrictionEventMap);
                        }
                    }
                }
            }
        }

        // Also expires local entries that the server did not send, or sent still pending. The key
        // sets are copied first so the maps can be read safely while their values are being
        // changed.
        if (installEventMap != null) {
            List<String> authIdList = new ArrayList<>(installEventMap.keySet());
            for (String authId : authIdList) {
                Map<String, AppRestrictionEvent> appRestrictionEventMap = installEventMap.get(authId);
                if (appRestrictionEventMap != null) {
                    List<String> packageNameList = new ArrayList<>(appRestrictionEventMap.keySet());
                    for (String packageName : packageNameList) {
                        AppRestrictionEvent appRestrictionEvent = appRestrictionEventMap.get(packageName);
                        if(appRestrictionEvent != null){
                            if (appRestrictionEvent.getReqResult() == 2 && Math.abs(System.currentTimeMillis() - appRestrictionEvent.getApplyTime()) > 24*60*60*1000){
                                appRestrictionEvent.setReqResult(5);
                                appRestrictionEvent.setReqResultTime(System.currentTimeMillis());
                                changeEvents.add(appRestrictionEvent);
                            }
                        }
                    }
                }
            }
        }

        //notify
        if (installEventMap != null) {
            // The same package can appear under several auth IDs. This pass keeps one event per
            // package, so the applicant receives one result for each app.
            HashMap<String, AppRestrictionEvent> notifyEvents = new HashMap<>();
            List<String> authIdList = new ArrayList<>(installEventMap.keySet());
            for (String authId : authIdList) {
                Map<String, AppRestrictionEvent> appRestrictionEventMap = installEventMap.get(authId);
                if (appRestrictionEventMap != null) {
                    List<String> packageNameList = new ArrayList<>(appRestrictionEventMap.keySet());
                    for (String packageName : packageNameList) {
                        AppRestrictionEvent notifyEvent = appRestrictionEventMap.get(packageName);
                        if (notifyEvent != null) {
                            if (!notifyEvents.containsKey(notifyEvent.getPackageName())) {
                                notifyEvents.put(notifyEvent.getPackageName(), notifyEvent);
                            } else {
                                AppRestrictionEvent oldEvent = notifyEvents.get(notifyEvent.getPackageName());
                                if (oldEvent != null) {
                                    // A decided result (1 or 0) replaces an undecided one. Between
                                    // two decided results, the later result time wins; for
                                    // example, times 100 and 200 keep the one at 200.
                                    if (notifyEvent.getReqResult() == 1 || notifyEvent.getReqResult() == 0) {
                                        if (oldEvent.getReqResult() == 1 || oldEvent.getReqResult() == 0) {
                                            if (notifyEvent.getReqResultTime() > oldEvent.getReqResultTime()) {
                                                notifyEvents.put(notifyEvent.getPackageName(), notifyEvent);
                                            }
                                        } else {
                                            notifyEvents.put(notifyEvent.getPackageName(), notifyEvent);
                                        }
                                    } else {
                                        // When the incoming event is not decided, it replaces the
                                        // kept one only if its apply time is later, whether or not
                                        // the kept one is decided.
                                        if (notifyEvent.getApplyTime() > oldEvent.getApplyTime()) {
                                            notifyEvents.put(notifyEvent.getPackageName(), notifyEvent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            HashMap<String, Integer> notifyAppMap = new HashMap<>();
            List<String> keys = new ArrayList<>(notifyEvents.keySet());
            for (String key : keys) {
                AppRestrictionEvent event = notifyEvents.get(key);
                if(event != null) {
                    notifyAppMap.put(key, event.getReqResult());
                }
            }

            // Changed and expired events are saved before notifying, so the stored state already
            // matches what the applicant is told.
            for(AppRestrictionEvent restrictionEvent : changeEvents){
                AppSettingsManager.saveRestrictionEvent(CommonAppFeature.getInstance(), restrictionEvent);
            }

            notifyApplicantResult(notifyAppMap, applicant, true);
        }
    }


    public static boolean isAppRestrictSupport() {
        return appRestrictSupport;
    }

    /**
     * Returns "" when the session lookup throws, including when no session info comes back for
     * that ID. Callers treat "" as an unknown installer.
     */
    public static String getSessionInstallerPackage(int sessionId){
        String installerPackageName = "";
        try{
            PackageInstaller.SessionInfo sessionInfo = CommonAppFeature.getInstance().getPackageManager().getPackageInstaller().getSessionInfo(sessionId);
            installerPackageName = sessionInfo.getInstallerPackageName();
        }catch (Exception e){
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
        return installerPackageName;
    }

    /**
     * Returns null both for an empty setting and for JSON that cannot be parsed. Callers must
     * handle null, not an empty list.
     */
    public static List<PackageInstallingInfoBean> getPackageInstallingInfo() {
        String info = Settings.Secure.getString(CommonAppFeature.getInstance().getContentResolver(), WHITE_PACKAGE_LIST);
        GarriVikLog.verbose(TAG, "getInfoFromPackageInstall info: " + info);
        if (!TextUtils.isEmpty(info)){
            try{
                Gson gson = new Gson();
                return gson.fromJson(info, new TypeToken<List<PackageInstallingInfoBean>>(){}.getType());
            }catch (Exception e){
                // Clears bad JSON so later reads return null right away instead of failing to
                // parse again.
                Settings.Secure.putString(CommonAppFeature.getInstance().getContentResolver(), WHITE_PACKAGE_LIST, "");
                GarriVikLog.error(TAG, "getInfoFromPackageInstall Exception: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Gives the base APK path of a live session, or "" when the lookup throws.
     */
    public static String getInstallingApkPath(int sessionId){
        String apkPath = "";
        try{
            PackageInstaller.SessionInfo sessionInfo = CommonAppFeature.getInstance().getPackageManager().getPackageInstaller().getSessionInfo(sessionId);
            apkPath = sessionInfo.getResolvedBaseApkPath();
            GarriVikLog.verbose(TAG, "getInstallingApkPath apkPath: " + apkPath);
        }catch (Exception e){
            GarriVikLog.error(TAG, "getInstallingApkPath Exception: " + e.getMessage());
        }
        return apkPath;
    }

    /**
     * Returns a lowercase hex digest of the first signer of the session's APK. The result is ""
     * below API 34, when the type is not one of the three accepted names, or when any step throws,
     * for example when no archive info can be read from the path.
     */
    public static String getInstallingApkSign(int sessionId, String type) {
        String signature = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                return "";
            }

            String apkPath = getInstallingApkPath(sessionId);
            PackageInfo packageInfo = CommonAppFeature.getInstance().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures != null) {
                // Each branch breaks on the first signature, so APKs with several signers report
                // only the first.
                for(Signature sign : packageInfo.signatures) {
                    if ("MD5".equals(type)) {
                        signature = getSignatureString(sign, "MD5");
                        break;
                    } else if ("SHA1".equals(type)) {
                        signature = getSignatureString(sign, "SHA1");
                        break;
                    } else if ("SHA-256".equals(type)) {
                        signature = getSignatureString(sign, "SHA-256");
                        break;
                    }
                }
            }
            GarriVikLog.verbose(TAG, "getInstallingApkSign signature: " + signature);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getInstallingApkSign Exception: " + e.getMessage());
        }
        return signature;
    }

    /**
     * The digest is taken over the encoded signature bytes. An unknown algorithm name returns
     * "error!" rather than "".
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        String fingerPrint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, so the slice always gives two
                    // digits. For example, byte 0x0A becomes 0x10a, printed "10a", sliced to "0a";
                    // byte -1 becomes 0x1ff, sliced to "ff".
                    sb.append((Integer.toHexString((digestByte & 0xFF) | 0x100)).substring(1, 3));
                }
                fingerPrint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            GarriVikLog.error(TAG, "getSignatureString Exception: " + e.getMessage());
        }
        return fingerPrint;
    }

    /**
     * Reads a boolean meta-data flag from the named package's manifest. A missing package, missing
     * meta-data, or a missing key all give false.
     */
    public static boolean isAppManagerSupport(String packageName, Context context) {
        boolean supportStatus = false;
        try {
            PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                supportStatus = appInfo.metaData.getBoolean("com.vivo.garrivik.local.app_manager_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.logInfo(TAG, "can not get packageName" + packageName + " app_manager_support status" + e);
        }

        return supportStatus;
    }

    /**
     * Every gate must pass for restriction to be available. Device type or OS level comes first
     * (either one is enough), then the system property, then the launcher flag, then the
     * security-manager flag or its absence, and finally the package installer flag. The first
     * failed gate logs and returns false.
     */
    public static boolean isRestrictSystemEnable(Context context) {
        //pad
        if (!CommonUtils.isPad() && !CommonUtils.isOs2OrLater()) {
            GarriVikLog.logInfo(TAG, "current device is not pad or not os2.0");
            return false;
        }

        //判断系统管控开关
        boolean isSystemRestrict = SystemPropUtils.getBoolean("persist.vivo.apps.restriction", false);
        // The system property defaults to false, so devices without it are never restricted.
        if (!isSystemRestrict) {
            GarriVikLog.logInfo(TAG, "isSystemRestrict: " + isSystemRestrict);
            return false;
        }

        // The context argument is passed along, but isAppManagerSupport looks up packages through
        // CommonAppFeature.
        boolean isLauncherRestrict = isAppManagerSupport("com.evmerel.launcher2", context);
        if (!isLauncherRestrict) {
            GarriVikLog.logInfo(TAG, "isLauncherRestrict: " + isLauncherRestrict);
            return false;
        }

        boolean isIManagerRestrict = isAppManagerSupport("com.iqoo.secure", context);
        if (!isIManagerRestrict) {
            GarriVikLog.logInfo(TAG, "isIManagerRestrict: " + isIManagerRestrict);
            // 已安装但不支持时不可管控，未安装时继续判断
            try {
                PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
                pm.getPackageInfo("com.iqoo.secure", 0);
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                GarriVikLog.error(TAG, "com.iqoo.secure" + " not find error:" + e.toString());
            }
        }

        boolean isPackageInstallerRestrict = isAppManagerSupport("com.android.packageinstaller", context);
        if (!isPackageInstallerRestrict) {
            GarriVikLog.logInfo(TAG, "isPackageInstallerRestrict: " + isPackageInstallerRestrict);
            return false;
        }

        return true;
    }

    /**
     * Sends the package-to-result map to the game app's provider and returns its accept status. A
     * null reply Bundle or any exception leaves the status at 0.
     */
    private static int notifyGameProviderInstall(HashMap<String, Integer> notifyAppMap,  boolean containAll) {
        int status = 0;
        try {
            ContentResolver resolver = CommonAppFeature.getInstance().getContentResolver();
            Bundle bundle = new Bundle();
            bundle.putSerializable("notify_parent_app_install_info_list_key", notifyAppMap);
            bundle.putBoolean("containAllApply", containAll);

            Uri contentUri = Uri.parse("content://com.vivo.game.provider.common");
            Bundle callMethod = resolver.call(contentUri, "minorsAuthResult", null, bundle);
            // The status is 1 only when the provider sets it. notifyApplicantResult marks events
            // as notified only on 1, so the other app has to confirm before anything is marked.
            status = callMethod.getInt("app_install_client_accept_status",0);
        } catch (Exception e) {
            GarriVikLog.error(TAG, " getRestrictContactList error");
        }

        return status;
    }

    // 通知应用市场
    private static int notifyAppStoreInstall(HashMap<String, Integer> notifyAppMap,  boolean containAll) {
        int status = 0;
        try {
            ContentResolver resolver = CommonAppFeature.getInstance().getContentResolver();
            Bundle bundle = new Bundle();
            bundle.putSerializable("notify_parent_app_install_info_list_key", notifyAppMap);
            bundle.putBoolean("containAllApply", containAll);

            Uri contentUri = Uri.parse("content://com.evmerel.appstore.provider.appstatus");
            Bundle callMethod = resolver.call(contentUri, "notify_parent_app_install_info_list", null, bundle);
            status = callMethod.getInt("app_install_client_accept_status",0);
        } catch (Exception e) {
            GarriVikLog.error(TAG, " notifyAppStore error");
        }
        return status;
    }

    // 继续应用下载安装,通知PMS管控安装
    public static void notifyContinueInstall(Context context, int sessionId,
                                             int status) {

        GarriVikLog.verbose(TAG,"notifyContinueInstallApk sessionId:" +  sessionId+ " result:" + status);
        if (context == null)
            return;

        PackageInstaller mInstaller = context.getPackageManager().getPackageInstaller();
        try{
            Class<?> vivoInstaller = Class.forName("android.content.pm.PackageInstaller");
            Method setVivoUninstallRestrictionResult = vivoInstaller.getDeclaredMethod("setVivoInstallRestrictionResult", new Class[] {int.class, int.class});
            // Calls a PackageInstaller method that is not public API, found by reflection. If the
            // method is missing on this platform, the error is logged and the session gets no
            // answer from here.
            setVivoUninstallRestrictionResult.invoke(mInstaller, sessionId, status);
        } catch (Exception e){
            GarriVikLog.error(TAG,"notifyContinueInstallApk: " + e);
        }
    }
    //通知PMS管控卸载
    public static void notifyContinueUninstall(Context context, String packageName, int userId, boolean refuse) {

        GarriVikLog.verbose(TAG,"notifyContinueUnInstallApk packageName:" + packageName + " userId:" + userId + " notifyFailed:" + refuse);
        if (context == null)
            return;

        PackageInstaller mInstaller = context.getPackageManager().getPackageInstaller();
        try{
            Class<?> vivoInstaller = Class.forName("android.content.pm.PackageInstaller");
            // Same reflection approach for uninstalls. Here the boolean tells the platform whether
            // to refuse the held uninstall.
            Method setVivoUninstallRestrictionResult = vivoInstaller.getDeclaredMethod("setVivoUninstallRestrictionResult", new Class[] {String.class, int.class, boolean.class});
            setVivoUninstallRestrictionResult.invoke(mInstaller, packageName, userId, refuse);
        } catch (Exception e){
            GarriVikLog.error(TAG,"notifyContinueUnInstallApk: " + e);
        }
    }


    /**
     * Routes the result map to the store provider (applicant 1) or the game provider (applicant
     * 2). Any other applicant, including 0, contacts no one, so the status stays 0 and nothing is
     * marked.
     */
    private static void notifyApplicantResult(HashMap<String, Integer> notifyAppMap, int applicant, boolean batchResult){
        int status = 0;
        if (applicant == 1){
            status = notifyAppStoreInstall(notifyAppMap, batchResult);
        }else if (applicant == 2){
            status = notifyGameProviderInstall(notifyAppMap, batchResult);
        }

        GarriVikLog.verbose(TAG, "applicant " + status + "notifyAppMap " + notifyAppMap);
        if (status == 1){
            List<String> packageNames = new ArrayList<>();
            List<String> keys = new ArrayList<>(notifyAppMap.keySet());
            for (String key : keys) {
                int result = notifyAppMap.get(key);
                // Only final results 1, 0 and 5 are marked as notified. Pending entries stay
                // unmarked, so their later outcome can still be delivered.
                if (result == 1 || result == 0 || result == 5){
                    packageNames.add(key);
                }
            }

            if (packageNames.size() > 0){
                AppSettingsManager.markEventsNotified(CommonAppFeature.getInstance(), packageNames, applicant);
            }
        }
    }

    /**
     * Builds a UserHandle for a user ID by calling its static of method through reflection. It
     * returns null if the lookup or the call fails, so callers must check for null.
     */
    public static UserHandle  createUserHandle(int userId) {
        try{
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            Method of = userHandleClass.getMethod("of", int.class);
            return (UserHandle) of.invoke(null, userId);
        } catch (Exception e){
            GarriVikLog.error(TAG,"of: " + e);
        }
        return null;
    }

    /**
     * Makes the ChildModeUtils install and uninstall flags match the saved config, writing a flag
     * only when it differs. The minors check runs in between, using the config's install value. A
     * null config or a null install section would throw here.
     */
    public static void syncInstallRestrict() {
        Context context = CommonAppFeature.getInstance();
        ConfigData configData = AppSettingsManager.getConfigData(context);
        InstallUninstall installUninstall = configData.getInstallUninstall();
        boolean install = installUninstall.getInstall() == 1;
        boolean unInstall = installUninstall.getUninstall() == 1;

        boolean installResult = ChildModeUtils.isInstallRestrictEnable(context);
        if (installResult != install) {
            ChildModeUtils.setInstallRestrict(context, installUninstall.getInstall());
        }

        checkMinorsRestrict(context, install);

        if (ChildModeUtils.isUninstallRestrictEnable(context) != unInstall) {
            ChildModeUtils.setUninstallRestrict(context, installUninstall.getUninstall());
        }
    }

    /**
     * Turns install restriction on in the background. The work is done only if the config, the
     * ChildModeUtils flag, or the minors check shows a change is needed, so repeated calls are
     * cheap.
     */
    public static void enableInstallRestrict () {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonAppFeature.getInstance();
                ConfigData configData = AppSettingsManager.getConfigData(context);
                InstallUninstall installUninstall = configData.getInstallUninstall();
                boolean installResult = ChildModeUtils.isInstallRestrictEnable(context);
                // The minors check uses the install value from before it is forced to 1. For
                // example, a saved 0 makes it turn system install restriction on and return true,
                // which then triggers the update below.
                boolean changeRestrictResult = checkMinorsRestrict(context, installUninstall.getInstall() == 1);

                if (installUninstall.getInstall() != 1 || !installResult || changeRestrictResult) {
                    installUninstall.setInstall(1);
                    installUninstall.setAppRestrictSupport(RestrictInstallUtils.isAppRestrictSupport());
                    configData.setInstallUninstall(installUninstall);
                    ChildModeUtils.setInstallRestrict(context, 1);
                    AppSettingsManager.saveConfigData(context, configData);
                    // The new config is posted to the server only when the bind state is 2.
                    // Otherwise it is saved only on the device.
                    if (ChildModeUtils.getBindState(context) == 2) {
                        TimeManagerHttpUtil.getInstance().postConfig(context, "install_uninstall", null, false);
                    }

                    // Held install sessions are released with status 3 and their events deleted,
                    // so none stay waiting once restriction takes over.
                    List<AppRestrictionEvent> installEvents = AppSettingsManager.getRestrictionEventsByType(context, 1);
                    if (installEvents.size() != 0) {
                        for (AppRestrictionEvent event : installEvents) {
                            RestrictInstallUtils.notifyContinueInstall(context, event.getSessionId(), 3);
                            AppSettingsManager.deleteRestrictionEvent(context, event);
                        }
                    }
                }
            }
        });
    }

    /**
     * Aligns the flags the same way as syncInstallRestrict and reports whether anything changed.
     * With bySynchronizedRestrict true, it skips the minors check and counts install or uninstall
     * flag changes. With false, the result is whatever checkMinorsRestrict returns.
     */
    public static boolean syncRestrictState(boolean bySynchronizedRestrict) {
        Context context = CommonAppFeature.getInstance();
        ConfigData configData = AppSettingsManager.getConfigData(context);
        InstallUninstall installUninstall = configData.getInstallUninstall();
        boolean install = installUninstall.getInstall() == 1;
        boolean unInstall = installUninstall.getUninstall() == 1;
        boolean changeRestrictResult = false;

        boolean installResult = ChildModeUtils.isInstallRestrictEnable(context);
        if (installResult != install) {
            ChildModeUtils.setInstallRestrict(context, installUninstall.getInstall());
            changeRestrictResult = true;
        }

        // This assignment replaces the value set by the install-flag change above. A flag change
        // alone therefore returns false here, unless the minors check also changed something.
        if (!bySynchronizedRestrict) {
            changeRestrictResult = checkMinorsRestrict(context, install);
        }

        if (ChildModeUtils.isUninstallRestrictEnable(context) != unInstall) {
            ChildModeUtils.setUninstallRestrict(context, installUninstall.getUninstall());
            if (bySynchronizedRestrict) {
                changeRestrictResult = true;
            }
        }

        return changeRestrictResult;
    }

    public static void enableInstallUninstallRestrict () {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonAppFeature.getInstance();
                ConfigData configData = AppSettingsManager.getConfigData(context);
                InstallUninstall installUninstall = configData.getInstallUninstall();
                boolean installResult = ChildModeUtils.isInstallRestrictEnable(context);
                boolean uninstallResult = ChildModeUtils.isUninstallRestrictEnable(context);
                // As in enableInstallRestrict, this reads the config's install value before it is
                // forced to 1, so an install that was off can switch system install restriction
                // on.
                boolean changeRestrictResult = checkMinorsRestrict(context, installUninstall.getInstall() == 1);

                if (installUninstall.getInstall() != 1 || installUninstall.getUninstall() != 1
                        || !installResult || !uninstallResult || changeRestrictResult) {
                    installUninstall.setInstall(1);
                    installUninstall.setUninstall(1);
                    installUninstall.setAppRestrictSupport(RestrictInstallUtils.isAppRestrictSupport());
                    configData.setInstallUninstall(installUninstall);
                    ChildModeUtils.setInstallRestrict(context, 1);
                    ChildModeUtils.setUninstallRestrict(context, 1);
                    AppSettingsManager.saveConfigData(context, configData);

                    // Both lists are read after the new config is saved. Each held event is
                    // answered and then deleted, so it is not released twice on a later call.
                    List<AppRestrictionEvent> installEvents = AppSettingsManager.getRestrictionEventsByType(context, 1);
                    List<AppRestrictionEvent> uninstallEvents = AppSettingsManager.getRestrictionEventsByType(context, 2);

                    if (installEvents.size() != 0) {
                        for (AppRestrictionEvent event : installEvents) {
                            RestrictInstallUtils.notifyContinueInstall(context, event.getSessionId(), 3);
                            AppSettingsManager.deleteRestrictionEvent(context, event);
                        }
                    }

                    if (uninstallEvents.size() != 0) {
                        for (AppRestrictionEvent event : uninstallEvents) {
                            // true asks the platform to refuse each held uninstall, not to let it
                            // proceed.
                            RestrictInstallUtils.notifyContinueUninstall(context, event.getPackageName(), event.getUserId(), true);
                            AppSettingsManager.deleteRestrictionEvent(context, event);
                        }
                    }

                    if (ChildModeUtils.getBindState(context) == 2) {
                        TimeManagerHttpUtil.getInstance().postConfig(context, "install_uninstall", null, false);
                    }
                }
            }
        });
    }

    /**
     * Sets the system install restriction to match minors mode. When minors mode is supported, the
     * flag should be on if minors mode is enabled or the user has not enabled install restriction,
     * and off otherwise. Returns true only when it actually changed the flag.
     */
    public static boolean checkMinorsRestrict(Context context, boolean install) {
        if (TimeManageCommonUtils.isMinorsModeSupport(context)) {
            boolean isMinorsModeEnable = TimeManageCommonUtils.isMinorsModeEnable(context);
            boolean isSystemInstallRestrict = ChildModeUtils.isSystemInstallRestrictEnable(context);
            GarriVikLog.verbose(TAG, "isMinorsModeEnable: " + isMinorsModeEnable + " isUserSetInstallSupport： " + install
                    + " isSystemInstallRestrictEnable: " + isSystemInstallRestrict);
            // For example, minors mode off with install true gives the off branch, so an enabled
            // flag is turned off and the method returns true. Minors mode off with install false
            // gives the on branch.
            if (isMinorsModeEnable || !install) {
                if (!isSystemInstallRestrict) {
                    ChildModeUtils.setSystemInstallRestrictEnable(context, true);
                    return true;
                }
            } else {
                if (isSystemInstallRestrict) {
                    ChildModeUtils.setSystemInstallRestrictEnable(context, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uninstall counterpart of enableInstallRestrict. It has no minors check, and it refuses held
     * uninstalls instead of releasing install sessions.
     */
    public static void enableUninstallRestrict () {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonAppFeature.getInstance();
                ConfigData configData = AppSettingsManager.getConfigData(context);
                InstallUninstall installUninstall = configData.getInstallUninstall();
                boolean uninstallResult = ChildModeUtils.isUninstallRestrictEnable(context);

                if (installUninstall.getUninstall() != 1 || !uninstallResult) {
                    installUninstall.setUninstall(1);
                    installUninstall.setAppRestrictSupport(RestrictInstallUtils.isAppRestrictSupport());
                    configData.setInstallUninstall(installUninstall);
                    ChildModeUtils.setUninstallRestrict(context, 1);
                    AppSettingsManager.saveConfigData(context, configData);
                    if (ChildModeUtils.getBindState(context) == 2) {
                        TimeManagerHttpUtil.getInstance().postConfig(context, "install_uninstall", null, false);
                    }

                    List<AppRestrictionEvent> uninstallEvents = AppSettingsManager.getRestrictionEventsByType(context, 2);
                    if (uninstallEvents.size() != 0) {
                        for (AppRestrictionEvent event : uninstallEvents) {
                            RestrictInstallUtils.notifyContinueUninstall(context, event.getPackageName(), event.getUserId(), true);
                            AppSettingsManager.deleteRestrictionEvent(context, event);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from outside this class. Its value is copied into the config the next time an enable
     * method saves it.
     */
    public static void setAppRestrictSupport(boolean appRestrictSupport) {
        RestrictInstallUtils.appRestrictSupport = appRestrictSupport;
    }

    /** The password screen tells about install restriction where the system restricts installs. */
    public static boolean shouldShowRestrictTips() {
        // The && skips reading the install flag whenever the system gate fails.
        Context context = CommonAppFeature.getInstance();
        return isRestrictSystemEnable(context) && ChildModeUtils.isInstallRestrictEnable(context);
    }
}
