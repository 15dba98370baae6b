/*
 * Ties child-account features to the login state through a lazily built singleton that subscribes
 * to login changes when it is constructed. On login it registers process, multi-user and
 * parent-config observers and asks the server for the account role. A "child" role whose
 * account-access request succeeds sets childModeActive and starts the child features: guard
 * status, reminders, location and usage upload, config pulls, fence data and a periodic keep-alive
 * job. Logout, parent unbind and stopChildFeature undo these features. Every method reads the
 * public context field, which this class never assigns, so callers must set it before the first
 * call.
 */
package babycare2;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.bean.EyeProtectV2DTO;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.bean.PasswordQuestionBean;
import com.vivo.garrivik.local.bean.RelateAccountInfo;
import com.vivo.garrivik.local.childspace.ChildSpaceManager;
import com.vivo.garrivik.local.fence.SafeFenceManager;
import com.vivo.garrivik.local.gaze.ProcessStateMonitor;
import com.vivo.garrivik.local.service.KeepAliveJobService;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.LocationManagerUtils;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.PullConfigListener;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.StopGuardManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.receiver.ChildLocationBroadReceiver;

import eye.EyeKeepManager;
import app.model2.CounterHolder;
import app.monitor.AiSdkManager;
import app.monitor.DeviceUsageUploadManager;
import app.monitor.LocationUploadManager;
import app.protect.SuperSdk;
import app.remind.RemindManager;
import app.restrict.UnifiedConfig;
import babycare.OauthLoginManager;

public class BabyCareHelper implements GarriVikAccountManager.LoginChangeListener {

    private static final String TAG = "BabyCareHelper";

    /**
     * 当前类加载的实例
     */
    private static volatile BabyCareHelper instance;

    /**
     * Shared by every method and callback here; it stays null until a caller assigns it.
     */
    public Context context;

    /**
     * Kept so that removeProtectRecord can cancel job 1001, which scheduleKeepAliveJob creates;
     * null means no job was scheduled since the last cancel.
     */
    private static JobScheduler jobScheduler;

    /**
     * Set to true only after the server grants account access to a child role; child logout,
     * onChildRoleChanged and stopChildFeature clear it.
     */
    public static boolean childModeActive;

    private BabyCareHelper() {
        // getInstance builds at most one instance, so the listener is added once per process.
        GarriVikAccountManager.getInstance().addLoginListener(this);
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static BabyCareHelper getInstance() {
        if (instance == null) {
            synchronized (BabyCareHelper.class) {
                if (instance == null) {
                    instance = new BabyCareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 启动子账号相关的功能和任务
     */
    private void startChildFeatures() {
        // Runs only after the child role is confirmed, either from the access-grant success in
        // initAccountRole or from a parent config arriving while RemindManager has no context.
        // Most steps are asynchronous server calls, so their results come back later through their
        // own paths.
        LogUtils.verbose(TAG, "startChildJob");
        //开启StopGuardManager
        StopGuardManager.getInstance().register();
        StopGuardManager.getInstance().getGuardStatusFromNet(true, false);
        //拉取延迟任务
        ApiClient.getInstance().loadApplyForMoreTimePkgs(context);
        //上传设备描述
        ApiClient.getInstance().uploadSpecificDeviceInfo(context, null, false);
        //开启远程管控任务
        RemindManager.getInstance().init(context);
        // RemindManager must be initialised before its service starts; its context later serves as
        // the sign that this method has already run.
        RemindManager.getInstance().startEyeKeepService();
        RemindManager.getInstance().reportScreenStatus();
        //开启位置上报
        LocationUploadManager.getInstance(context).ensureLoopRunning();
        //开始定时任务
        DeviceUsageUploadManager.getInstance().init();
        // init has to come before checkUpload, which starts the scheduled usage upload.
        DeviceUsageUploadManager.getInstance().checkUpload();
        //拉取配置
        ApiClient.getInstance().getPullAllConfig(context, "", null, false);
        //拉取地理围栏版本号
        ApiClient.getInstance().getLocationVersion(context, "location", null, false);
        // Fetches the parent list asynchronously and stores the guardian as the related account.
        saveRelevanceAccountInfo();
        //注册位置坐标的观察者
        LocationManagerUtils.getInstance(context).registerLocationBroadReceiver();

        //拉取地理围栏信息
        LogUtils.verbose(TAG, "startChildJob CommonAppFeature.sAIEAISdkInit = " + AiSdkManager.initStarted);
        // If the AI SDK has already started initialising, the fence data is fetched at once.
        // Otherwise the callback is set before init2 runs, so the fetch happens once
        // initialisation succeeds.
        if (AiSdkManager.initStarted) {
            SafeFenceManager.getInstance().getSafeFenceData(context);
        } else {
            AiSdkManager.getInstance().setInitCallback(new AiSdkManager.InitCallback() {
                @Override
                public void onInitSuccess() {
                    LogUtils.verbose(TAG, "startChildJob onAieSdkInitSuccess");
                    SafeFenceManager.getInstance().getSafeFenceData(context);
                }
            });
            AiSdkManager.init2(CommonAppFeature.getInstance());
        }

        //获取未成年管控配置信息
        if (TimeManageCommonUtils.checkOpenMinorModeForParent(context)) {
            // The minor-mode switch is requested only when the parent-side minor-mode check
            // passes.
            ApiClient.getInstance().getChildMinorSwitch(context, null, false);
        }

        //注册定时保活任务
        scheduleKeepAliveJob();
    }


    /**
     * 退出登录时停止子账号相关功能并清空缓存信息
     */
    private void stopChildFeaturesOnLogout() {
        // The role is read first so that the child-only branch below depends on the role held at
        // logout.
        boolean isChildAccount = AppTimeServer.getInstance().isChildRole();
        LogUtils.verbose(TAG, "stopChildFeatureForLoginOut isChildAccount = " + isChildAccount);
        ApiClient.getInstance().unbindDeviceOutLogin(context, null, false);
        //重新登录赋默认值
        ChildModeUtils.setAlterHealthRemindSetting(context, false);
        ChildModeUtils.resetNeedUploadAppsVersion(context);
        SafeFenceManager.getInstance().removeAllFences(context);
        // Only a child account stops the eye-keep service, resets child data, turns minor mode off
        // and cancels every notification this app has posted.
        if (isChildAccount) {
            childModeActive = false;
            RemindManager.getInstance().stopEyeKeepService();
            HealthUsingCommonUtils.resetAllChildData(context);
            // 如果关闭了子账号身份并且是未成年模式，则关闭未成年模式
            if (TimeManageCommonUtils.checkOpenMinorModeForParent(context)
                    && TimeManageCommonUtils.isMinorModeEnabled(context)) {
                MinorsModeManager.getInstance().switchModeSettings(0, true);
            }
            // 清除子账号相关通知
            NotificationManager nm = (NotificationManager)
                    CommonAppFeature.getInstance().getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            StopGuardManager.getInstance().release();
        }
        // Role 0 is the "no role" value, the same one initAccountRole stores for unrecognised
        // roles or a missing response.
        ChildModeUtils.setTimeManagerRole(context, 0);
        LocationUploadManager.getInstance(context).stopLoopLocation(true);
        //重新登录版本更新标志清空
        PreferenceUtils.putInt2(context, "current_new_feature_dialog_license_update_key",
                -1, "TimeManagerValues");
        // 子账号同步密码为false
        ChildModeUtils.setSynchronizePwd(context, 0);
        //重新登录后，关联家长账号推送通知变化，重置
        RelateAccountManager.setNeedChangeRelateAccountRemind(context, false);
        // 停止采集
        ChildLocationBroadReceiver.getInstance().unregister();
        // 关联家长账号信息置空
        ChildModeUtils.saveParentList(context, null);
        StopGuardManager.getInstance().release();

    }


    /**
     * 跟随登录状态，初始化账号信息
     */
    @Override
    public void onLoginChanged(boolean isLogin) {
        // On login the observers and parent callbacks are registered before the role request. With
        // loginChange true, a child role also clears the time-management password. On logout the
        // job cancel is queued on a pool thread, so it may finish after the synchronous teardown
        // that follows it.
        LogUtils.debug(TAG, "onLogin login = " + isLogin);
        //初始化相关设置显示
        if (isLogin) {
            //注册前后台监听
            ProcessStateMonitor.getInstance(context).registerProcessObserver();
            //注册多用户切换的广播
            ChildSpaceManager.getInstance().registerMultiUserBroadcast(context);
            //注册远程管控回调接口
            registerParentCallbacks();
            initAccountRole(true, true);
        } else {
            removeProtectRecord();
            stopChildFeaturesOnLogout();
        }
    }

    /**
     * Called when the parent unbinds. Unlike logout, it leaves the stored role and the device
     * binding untouched.
     */
    public void onChildRoleChanged() {
        LogUtils.verbose(TAG, "childRoleChange");
        // Attaches a context when RemindManager has none, so that onParentUnbind can run before
        // startChildFeatures has ever initialised it.
        if (RemindManager.getInstance().getContext() == null) {
            RemindManager.getInstance().attachContext(context);
        }
        //关闭定时计数
        DeviceUsageUploadManager.getInstance().stopUpload();
        //家长解绑后重置远程管控
        RemindManager.getInstance().onParentUnbind();
        //重置使用数据上传状态
        TimeManagerUtils.resetUsageUploadState();
        // 清除地理围栏
        SafeFenceManager.getInstance().removeAllFences(context);
        HealthUsingCommonUtils.resetAllChildData(context);
        // 停止采集
        ChildLocationBroadReceiver.getInstance().unregister();
        // 如果关闭了子账号身份并且是未成年模式，则关闭未成年模式
        if (TimeManageCommonUtils.checkOpenMinorModeForParent(context)
                && TimeManageCommonUtils.isMinorModeEnabled(context)) {
            MinorsModeManager.getInstance().switchModeSettings(0, true);
            // After minor mode is switched off, a CounterHolder event goes to the default event
            // bus.
            org.greenrobot.eventbus.EventBus.getDefault().post(new CounterHolder());
        }
        childModeActive = false;
        StopGuardManager.getInstance().release();
    }

    /**
     * loginChange decides whether a child's time-management password and question are cleared.
     * needServerAccountAccess decides whether child features are started at all.
     */
    public void initAccountRole(boolean loginChange, boolean needServerAccountAccess) {
        LogUtils.verbose(TAG, "initAccountRole " + "fromLogin:" + loginChange
                        + ",needAccountAccess:" + needServerAccountAccess);
        // Roles map to stored codes: "child" becomes 2, "guardian" or "parent" becomes 1, any
        // other role becomes 0 and also stores the user's age, and a null response or null data
        // becomes 0. On failure the stored role is left as it was.
        ApiClient.getInstance().getAccountRoleSimple(context, new ResultCallback<AccountRoleBean>() {
            @Override
            public void success(AccountRoleBean reponse) {
                if (reponse != null && reponse.data != null) {
                    FaqLogCollector.getInstance().setAccountRole(reponse);
                    String accountRole = reponse.data.role;
                    LogUtils.verbose(TAG, "initAccountRole getAccountRole success role = " + accountRole);
                    if ("child".equals(accountRole)) {
                        // 记录时间管理的身份
                        ChildModeUtils.setTimeManagerRole(context, 2);
                        if (loginChange) {
                            //初始化密码校验状态
                            TimeManagerActivity.passwordVerified = false;
                            //清空时间管理密码和密保问题
                            ChildModeUtils.clearTimeManagePassAndProblem(context);
                        }
                        // 需要获取账号访问权限
                        if (needServerAccountAccess) {
                            // Child features start only when this access request succeeds; a
                            // failure is only logged, and childModeActive stays unchanged.
                            ApiClient.getInstance().initAccountAccess(context, new ResultCallback() {
                                @Override
                                public void faliure(int code, String msg) {
                                    LogUtils.verbose(TAG, "initAccountRole initAccountAccess faliure code: "
                                            + code + "msg:" + msg);
                                }

                                @Override
                                public void success(Object reponse) {
                                    LogUtils.verbose(TAG, "initAccountRole initAccountAccess success");
                                    // The flag is set before the features start.
                                    // syncSecretQuestion may store role 2 again when the parent
                                    // has enabled the synced password.
                                    childModeActive = true;
                                    startChildFeatures();
                                    syncSecretQuestion();
                                    ChildModeUtils.setInstallServerEnable(context, 0);
                                    ChildModeUtils.setUninstallServerEnable(context, 0);
                                    UnifiedConfig.updateEntrance(context);
                                }
                            }, false);
                        }
                    } else if ("guardian".equals(accountRole) || "parent".equals(accountRole)) {
                        // 角色为家长
                        ChildModeUtils.setTimeManagerRole(context, 1);
                    } else {
                        // 其他角色
                        ChildModeUtils.setTimeManagerRole(context, 0);

                        CommonUtils.setUserAge(context, reponse.getData().getAge());
                    }
                } else {
                    LogUtils.verbose(TAG, "initAccountRole getAccountRole return case data is null");
                    ChildModeUtils.setTimeManagerRole(context, 0);
                }

            }

            @Override
            public void faliure(int code, String msg) {
                LogUtils.debug(TAG, "initAccountRole faliure code: " + code + "msg:" + msg);
            }
        }, false);
    }

    /**
     * 移除并关闭已启动的保活服务和后台定时任务
     */
    public void removeProtectRecord() {
        LogUtils.verbose(TAG, "removerProtectRecord");
        // Runs off the calling thread. It cancels the same job id 1001 that scheduleKeepAliveJob
        // uses and nulls the scheduler so that a later schedule has to fetch it again.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (jobScheduler != null) {
                    //取消已经定制的任务
                    jobScheduler.cancel(1001);
                    jobScheduler = null;
                }
                // The records are cleared only after the protect checker has been given them; if
                // there is no checker, they stay in the list.
                if (!KeepAliveJobService.getProtectRecords().isEmpty()) {
                    if(SuperSdk.getInstance().getProtectChecker() != null){
                        LogUtils.verbose(TAG, "removerProtectRecord removeProtectList");
                        SuperSdk.getInstance().getProtectChecker().checkCurrentRecords
                                (KeepAliveJobService.getProtectRecords());
                        KeepAliveJobService.getProtectRecords().clear();
                    }
                }
            }
        });
    }


    /**
     * 这里主要是记录一个存在本地的关联账号信息
     */
    public void saveRelevanceAccountInfo() {
        // Called from startChildFeatures after the child role has been confirmed.
        LogUtils.verbose(TAG, "saveRelevanceAccountInfo");
        ApiClient.getInstance().getParentList2(context, false,
                new ResultCallback<GetParentListBean>() {

                    @Override
                    public void success(GetParentListBean getParentListBean) {
                        if (getParentListBean.isSuccess()
                                && getParentListBean.getData() != null
                                && getParentListBean.getData().getParentList() != null) {
                            for (GetParentListBean.DataBean dataBean :
                                    getParentListBean.getData().getParentList()) {
                                // Only "guardian" entries are stored. Each one overwrites the
                                // saved account, so with several guardians the last one remains,
                                // and each is compared with whatever was saved just before it.
                                if (TextUtils.equals(dataBean.getRole(), "guardian")) {
                                    RelateAccountInfo localRelateAccount = RelateAccountManager.getRelateAccount(context);
                                    //保存关联账号信息至本地
                                    RelateAccountInfo relateAccountInfo = new RelateAccountInfo(
                                            dataBean.getOpenId(), dataBean.getShowAccount(),
                                            dataBean.getNickName(), dataBean.getAvatar(),
                                            RelateAccountManager.relateAccountVersion, System.currentTimeMillis(), false);
                                    RelateAccountManager.saveRelateAccount(context, relateAccountInfo);
                                    //通知服务器
                                    if (!relateAccountInfo.getOpenid().equalsIgnoreCase(localRelateAccount.getOpenid())) {
                                        RelateAccountManager.setNeedChangeRelateAccountRemind(context, true);
                                        ApiClient.getInstance().bindRelateAccountNotice(context,
                                                relateAccountInfo.getOpenid(), 1, null, true);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void faliure(int code, String msg) {
                        LogUtils.verbose(TAG, "saveRelevanceAccountInfo update faliure");
                    }
                }, false);

    }

    // 注册家长端远程管控回调
    public void registerParentCallbacks() {
        // Parent config changes either start or update reminders, while a reset is handled as a
        // parent unbind.
        ApiClient.getInstance().setListener(new PullConfigListener() {

            @Override
            public void onEyeProtectChanged(EyeProtectV2DTO config, String parentTime) {
                // A null RemindManager context means startChildFeatures has not run in this
                // process, so the features are started before the new settings are applied.
                if (RemindManager.getInstance().getContext() == null) {
                    //远程管控等功能未初始化
                    startChildFeatures();
                }
                //更新远程管控内容
                RemindManager.getInstance().onRemindSettingChanged(config, parentTime);
            }

            @Override
            public void onEyeProtectReset() {
                //家长账号解绑
                LogUtils.verbose(TAG, "onParentUnbind.");
                // Child state is reset first, and only then is the keep-alive job removed.
                onChildRoleChanged();
                //终止拉活任务
                removeProtectRecord();
            }
        });

    }


    /**
     * Process-start entry point, separate from the login path. It reuses cached settings to decide
     * whether to query the server role again.
     */
    public void startChildFeature() {
        LogUtils.verbose(TAG, "startChildFeature");
        //注册前后台监听
        ProcessStateMonitor.getInstance(context).registerProcessObserver();
        // Called only for the side effect of creating the manager with this context.
        EyeKeepManager.getInstance(context);
        //注册多用户切换的广播
        ChildSpaceManager.getInstance().registerMultiUserBroadcast(context);
        OauthLoginManager.getInstance().initOauth();
        if (isRoleVerified()) {
            LogUtils.verbose(TAG, "checkPass is ok");
            registerParentCallbacks();
            //初始化远程管控
            RemindManager.getInstance().init(context);
            //拉取用户的数据身份
            initAccountRole(false, true);
        }
        // The AI SDK is initialised early only when time management is on and the stored role is
        // 2, meaning child.
        if (ChildModeUtils.isTimeManagerFunctionOn(context) &&
                (ChildModeUtils.getTimeManagerRole(context) == 2)) {
            //时间管理开启且为子账号时初始化AI SDK
            AiSdkManager.init2(CommonAppFeature.getInstance());
        }
        //关闭临时开启的位置服务模式
        if (ChildModeUtils.isHadTempOpenLocationServiceMode(context)) {
            LogUtils.verbose(TAG, "startChildFeature close location service mode");
            ChildModeUtils.setHadTempOpenLocationServiceMode(context, false);
            LocationManagerUtils.getInstance(context).setLocationServiceMode(false);
        }
    }

    /**
     * Returns true only when time management is on and either the stored role is 2 or the alter
     * flag is set. For example, with the function on, role 0 and the flag true, it returns true;
     * with the function off, it returns false whatever the role is.
     */
    private boolean isRoleVerified() {
        LogUtils.verbose(TAG, "checkPass");
        if (ChildModeUtils.isTimeManagerFunctionOn(context)) {
            boolean isAlterData = ChildModeUtils.isAlterHealthRemindSetting(context);
            int timeManagerRole = ChildModeUtils.getTimeManagerRole(context);
            LogUtils.verbose(TAG, "checkPass  isAlterData : " + isAlterData
                    + " role : " + timeManagerRole);
            if (timeManagerRole == 2 || isAlterData) {
                return true;
            }
        }
        LogUtils.verbose(TAG, "check pass is false");
        return false;
    }


    /**
     * Unlike logout, this runs the stop steps without checking the role and also stops
     * EyeKeepManager, but it does not cancel the keep-alive job.
     */
    public void stopChildFeature() {
        LogUtils.verbose(TAG, "stopChildFeature");
        ApiClient.getInstance().unbindDeviceOutLogin(context, null, false);
        ChildModeUtils.setAlterHealthRemindSetting(context, false);
        ChildModeUtils.setTimeManagerRole(context, 0);
        //停止保护
        RemindManager.getInstance().stopEyeKeepService();
        SafeFenceManager.getInstance().removeAllFences(context);
        LocationUploadManager.getInstance(context).stopLoopLocation(true);
        //版本更新标志清空
        PreferenceUtils.putInt2(context, "current_new_feature_dialog_license_update_key",
                -1, "TimeManagerValues");
        EyeKeepManager.getInstance(context).stop();
        // 停止采集
        ChildLocationBroadReceiver.getInstance().unregister();
        childModeActive = false;
        StopGuardManager.getInstance().release();
    }

    /**
     * Job id 1001 must match the id cancelled in removeProtectRecord. The period of 43,200,000 ms
     * works out as 12 × 60 × 60 × 1000, which is 12 hours. Scheduling the same id again replaces
     * the existing job, and a failed schedule is only logged.
     */
    private void scheduleKeepAliveJob() {
        LogUtils.verbose(TAG, "addProtectRecord");
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, KeepAliveJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(1001, componentName)
                //每12小时执行一次
                .setPeriodic(43200000L)
                .build();
        if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
            LogUtils.verbose(TAG, "addProtectRecord jobScheduler success");
        } else {
            LogUtils.verbose(TAG, "addProtectRecord jobScheduler failure");
        }
    }


    /**
     * Only when the parent has enabled the synced password does this store the question, answer
     * and code, set sync to 2 and set role 2. Otherwise, and on failure, nothing changes.
     */
    private void syncSecretQuestion() {
        LogUtils.verbose(TAG, "synchronousPwd");
        ApiClient.getInstance().checkUploadPassWord(context, false, new ResultCallback<PasswordQuestionBean>() {
            @Override
            public void success(PasswordQuestionBean passwordQuestionBean) {
                if (passwordQuestionBean != null && passwordQuestionBean.data!=null) {
                    PasswordQuestionBean.DataBean dataBean = passwordQuestionBean.data;
                    if (dataBean.isOpen()) {
                        //子账号同步密码为true
                        //保存密保问题、密保答案、密保数字
                        ChildModeUtils.saveSecurityQuestionAndPassword(context, dataBean.getSecretQuestion(),
                                dataBean.getSecretAnswer(), dataBean.getSecretCode(), false);
                        ChildModeUtils.setSynchronizePwd(context, 2);
                        ChildModeUtils.setTimeManagerRole(context, 2);
                    }
                }
            }

            @Override
            public void faliure(int code, String msg) {

            }
        }, false);
    }
}
