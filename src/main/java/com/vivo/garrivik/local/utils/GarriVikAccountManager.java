/*
 * Wraps the account SDK in one shared instance that caches login state, open id and token, and
 * fans SDK callbacks out to registered listeners. An SDK accounts-update callback compares the
 * live login state with the cached loggedIn flag and notifies LoginChangeListeners only on a
 * change. Requests that hit an expired token are queued by URL path; handleTokenExpired asks the
 * user to re-verify the password, refreshes the token, and replays the queue with the new token or
 * drops it. init must run before loggedIn can be read, and setActivity must be called before any
 * password verification can start.
 */
package com.vivo.garrivik.local.utils;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.OnChildAutoLoginListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.vivo.garrivik.local.CommonAppFeature;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GarriVikAccountManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static GarriVikAccountManager instance;
    /**
     * Cached login state; the accounts-update callback compares it with the SDK to detect login
     * and logout transitions.
     */
    public boolean loggedIn = false;

    private String userId = "";

    private String userName = "";

    /**
     * Shared by init and isLogin so the SDK is initialised once, whichever of the two runs first.
     */
    private boolean accountManagerInitialized = false;

    /**
     * Only cleared in this class: on an early return of verifyPassword and when a token-expiry
     * verification result arrives.
     */
    public boolean passwordVerifying = false;

    /**
     * The password listeners are called in turn by the single SDK-facing passwordVerifyListener.
     */
    private ArrayList<PasswordVerifyListener> passwordListeners;
    /**
     * Kept in step with pendingPaths: one queued request per URL path, added and removed together.
     */
    private ArrayList<PendingRequest> pendingRequests;
    private ArrayList<String> pendingPaths;
    private ArrayList<LoginChangeListener> loginListeners;
    /**
     * Set only while null, so the first setActivity wins until reset clears it.
     */
    private Activity activity= null;
    private BBKAccountManager accountManager;
    private OnBBKAccountsUpdateListener accountsUpdateListener;
    private final OnPasswordInfoVerifyListener passwordVerifyListener;
    private String openId;
    private String vivoToken;

    private void registerAccountsUpdateListener() {
        GarriVikLog.verbose("GarriVikAccountManager", "registerBBKAccountsUpdateListener");
        accountManager.registBBKAccountsUpdateListener(accountsUpdateListener);
    }

    public static GarriVikAccountManager getInstance() {
        if (instance == null) {
            synchronized (GarriVikAccountManager.class) {
                if (instance == null) {
                    instance = new GarriVikAccountManager();
                }
            }
        }
        return instance;
    }

    public GarriVikAccountManager() {
        passwordListeners = new ArrayList<>();
        pendingRequests = new ArrayList<>();
        pendingPaths = new ArrayList<>();
        loginListeners = new ArrayList<>();
        accountManager = BBKAccountManager.getInstance();
        accountsUpdateListener = new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                GarriVikLog.logInfo("GarriVikAccountManager", " --onAccountsUpdated-    isLogin : " + accountManager.isLogin());
                // Acts only on a real transition: a login while loggedIn is false refreshes it,
                // notifies listeners, then reloads the token and open id; a logout clears both to
                // empty so the getters read them from the SDK again after the next login.
                if (accountManager.isLogin() && !loggedIn) {
                    refreshLoginState();
                    GarriVikAccountManager.this.notifyLoginChange(true);
                    vivoToken = getInstance().getVivoToken();
                    openId = getInstance().getOpenId();
                } else if (!accountManager.isLogin() && loggedIn) {
                    loggedIn = false;
                    GarriVikAccountManager.this.notifyLoginChange(false);
                    openId = "";
                    vivoToken = "";
                }
            }
        };
        passwordVerifyListener = new OnPasswordInfoVerifyListener() {
            @Override
            public void onPasswordInfoVerifyResult(String s) {
                // iterate over a copy: listeners may unregister themselves in the callback
                for (PasswordVerifyListener listener : new ArrayList<>(passwordListeners)) {
                    listener.onPasswordInfoVerifyResult(s);
                }
            }
        };
    }

    private void refreshLoginState() {
        // Reads loggedIn from the SDK after turning off the SDK's security setting.
        BBKAccountManager.setSecuritySDKEnable(false);
        loggedIn = accountManager.isLogin();
    }

    /**
     * Duplicates, as judged by contains, are ignored.
     */
    public void addLoginListener(LoginChangeListener loginChangeListener) {
        if (!loginListeners.contains(loginChangeListener)) {
            loginListeners.add(loginChangeListener);
        }
    }

    /**
     * 清理请求参数表
     */
    public void clearPendingRequests() {
        GarriVikLog.verbose("GarriVikAccountManager", "releaseRequestParamList");
        pendingRequests.clear();
        pendingPaths.clear();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setActivity(Activity activity) {
        if (this.activity == null){
            this.activity = activity;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Queues a request for replay after the token is renewed, keyed by URL path, so a request to
     * /a/b?x=1 and one to /a/b?x=2 share the key /a/b and only the first is kept. The two listed
     * endpoints are never queued.
     */
    public void addPendingRequest(Request request, boolean retry, HttpClient.ResponseCallback callback) {
        String requestUrl = Uri.parse(request.url().toString()).getPath();
        GarriVikLog.verbose("GarriVikAccountManager", "setRequestParam requestUrl =" + requestUrl);
        if (!requestUrl.equals("/phone/guard/child/v2/account/access")
                && !requestUrl.equals("/phone/guard/child/v2/stat/post")) {
            if (!pendingPaths.contains(requestUrl)) {
                pendingPaths.add(requestUrl);
                PendingRequest requestParam = new PendingRequest(request, retry, callback);
                pendingRequests.add(requestParam);
            }
        }
        GarriVikLog.verbose("GarriVikAccountManager", "setRequestParam mRequestParamList.size() =" + pendingRequests.size());
    }

    /**
     * 取消密码验证回调监听
     */
    public void unregisterPasswordListener() {
        accountManager.unRegistOnPasswordInfoVerifyListener(passwordVerifyListener);
    }

    /**
     * Removes by identity (==), whereas addPasswordListener deduplicates with contains.
     */
    public void removePasswordListener(PasswordVerifyListener listener) {
        GarriVikLog.verbose("GarriVikAccountManager", "unregisterAccountListener");
        Iterator<PasswordVerifyListener> iterator = passwordListeners.iterator();
        while (iterator.hasNext()) {
            PasswordVerifyListener next = iterator.next();
            if (next == listener) {
                iterator.remove();
            }
        }
    }

    public void removeLoginListener(LoginChangeListener listener) {
        Iterator<LoginChangeListener> iterator = loginListeners.iterator();
        while (iterator.hasNext()) {
            LoginChangeListener next = iterator.next();
            if (next == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * 刷新vivo token
     */
    public void refreshVivoToken() {
        // Always reads the SDK, unlike getVivoToken, which reads it only while the cached value is
        // empty.
        vivoToken = accountManager.getvivoToken();
    }

    public void login(Activity activity) {
        accountManager.accountLogin(AccountConstants.selfPackage, AccountConstants.appTag, "1", activity);
    }

    /**
     * Without an activity from setActivity it returns at once, and the listener is neither added
     * nor ever called. Otherwise the listener is added and the shared SDK listener is registered
     * before the verification is requested. Any exception is logged and swallowed, and the
     * listener stays in the list.
     */
    public void verifyPassword(Integer type, PasswordVerifyListener listener) {
        if (activity == null){
            GarriVikLog.verbose("GarriVikAccountManager", "accountVerifyPassword return");
            passwordVerifying = false;
            return;
        }
        addPasswordListener(listener);
        try {
            accountManager.registeOnPasswordInfoVerifyListener(passwordVerifyListener);
            WeakReference<Activity> activity1=new WeakReference<>(activity);
            accountManager.verifyPasswordInfo(type, AccountConstants.selfPackage, activity1.get(), "");
        } catch (Exception e) {
            GarriVikLog.error("GarriVikAccountManager", "accountVerifyPassword exception");
        }
    }

    /**
     * Only result code -6 leads to an explicit child-account login; every other code is just
     * logged.
     */
    public void autoLogin() {
        accountManager.childAutoLogin(new OnChildAutoLoginListener() {
            @Override
            public void onAutoLoginResult(AccountSDKRspCode accountSDKRspCode, Bundle bundle) {
                int code = accountSDKRspCode.getCode();
                GarriVikLog.verbose("GarriVikAccountManager", "childAutoLogin code: " + code);
                if (code == -6) {
                    loginChildAccount(CommonAppFeature.getInstance());
                }
            }
        });
    }

    public void loginChildAccount(Context context) {
        accountManager.childAccountLogin(AccountConstants.selfPackage, context);
    }

    /**
     * Clearing the activity lets the next setActivity call take a new one; queued requests are
     * dropped.
     */
    public void reset() {
        activity = null;
        clearPendingRequests();
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public void fetchNickName(OnNickNameRealTimeListener onNickNameRealTimeListener) {
        accountManager.getNickNameRealTime(onNickNameRealTimeListener, CommonAppFeature.getInstance());
    }

    /**
     * Loads the open id lazily while logged in and never returns null; when logged out with
     * nothing cached it returns "".
     */
    public String getOpenId() {
        if (TextUtils.isEmpty(openId) && isLogin()) {
            openId = accountManager.getOpenid();
        }
        if (openId == null) {
            openId = "";
        }
        return openId;
    }

    public String getPhoneNumber(){
        return accountManager.getPhonenum(true);
    }

    public String getSdkUserName(){
        return accountManager.getUserName(true);
    }

    /**
     * Same lazy pattern as getOpenId: the SDK is asked only while the cache is empty and the user
     * is logged in.
     */
    public String getVivoToken() {
        if (TextUtils.isEmpty(vivoToken) && isLogin()) {
            vivoToken = accountManager.getvivoToken();
        }
        if (vivoToken == null) {
            vivoToken = "";
        }
        return vivoToken;
    }

    /**
     * accesstoken失效
     */
    public void handleTokenExpired() {
        GarriVikLog.verbose("GarriVikAccountManager", "handleTokenExpired");
        // The verification runs on the main thread. The callback handles one result and then
        // unhooks itself.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                GarriVikAccountManager.this.verifyPassword(1, new PasswordVerifyListener() {
                    @Override
                    public void onPasswordInfoVerifyResult(String s) {
                        try {
                            GarriVikAccountManager.this.passwordVerifying = false;
                            int stat = new JSONObject(s).optInt("stat");
                            GarriVikLog.verbose("GarriVikAccountManager", "handleTokenExpired stat = " + stat);
                            // Only stat -1 leads to a token refresh and replay; any other value,
                            // or a result that is not valid JSON, discards the queue.
                            if (stat == -1) {
                                GarriVikLog.verbose("GarriVikAccountManager", "build new request");
                                GarriVikAccountManager.this.refreshVivoToken();
                                TimeManagerHttpUtil.getInstance().initAccountAccess(CommonAppFeature.getInstance().getApplicationContext(), new ResultCallback() {
                                    @Override
                                    public void faliure(int code, String msg) {
                                        GarriVikLog.verbose("GarriVikAccountManager", "handleTokenExpired failure code = " + code);
                                        clearPendingRequests();
                                    }

                                    @Override
                                    public void success(Object data) {
                                        GarriVikLog.verbose("GarriVikAccountManager", "handleTokenExpired mRequestParamList.size() = " + pendingRequests.size());
                                        // Each queued request is sent again with the renewed
                                        // token, then removed from both lists, so the same path
                                        // can be queued again later.
                                        Iterator<PendingRequest> iterator = pendingRequests.iterator();
                                        while (iterator.hasNext()) {
                                            PendingRequest requestParam = iterator.next();
                                            Request request = requestParam.request;
                                            String token = GarriVikAccountManager.this.getVivoToken();
                                            // header() replaces any existing token header instead
                                            // of adding a second one.
                                            Request newRequest = request.newBuilder().header("token", token).build();
                                            HttpClient.getInstance().netRequest(newRequest, requestParam.shouldRetry, requestParam.callback);
                                            iterator.remove();
                                            pendingPaths.remove(Uri.parse(request.url().toString()).getPath());
                                        }
                                    }
                                },false);
                            } else {
                                clearPendingRequests();
                            }
                        } catch (JSONException e) {
                            GarriVikLog.verbose("GarriVikAccountManager", "handleTokenExpired JSONException");
                            clearPendingRequests();
                        } finally {
                            // Here this is the anonymous listener, so the one-shot callback
                            // removes itself after the SDK listener is unregistered.
                            GarriVikAccountManager.this.unregisterPasswordListener();
                            removePasswordListener(this);
                        }
                    }
                });
            }
        });
    }

    /**
     * The SDK is initialised only once, but each call re-reads the login state and registers the
     * update listener again.
     */
    public void init() {
        GarriVikLog.verbose("GarriVikAccountManager", "init  mBBKAccountManagerInit = " + accountManagerInitialized);
        if (!accountManagerInitialized) {
            accountManager.init(CommonAppFeature.getInstance());
            accountManagerInitialized = true;
        }
        refreshLoginState();
        registerAccountsUpdateListener();
    }

    /**
     * Asks the SDK directly each time, so it can differ from the cached loggedIn field between
     * update callbacks.
     */
    public boolean isLogin() {
        GarriVikLog.verbose("GarriVikAccountManager", "isLogin  mBBKAccountManagerInit = " + accountManagerInitialized);
        if (!accountManagerInitialized) {
            accountManager.init(CommonAppFeature.getInstance());
            accountManagerInitialized = true;
        }
        return accountManager.isLogin();
    }

    /**
     * Chooses the newer logout page when PackageUtils reports support for it, otherwise the
     * generic account page.
     */
    public void openAccountPage(Activity activity) {
        if (PackageUtils.isSupportNewLogout(activity)) {
            accountManager.jumpToLogoutPage(activity);
        } else {
            accountManager.toVivoAccount(activity);
        }
    }

    public interface LoginChangeListener {
        void onLoginChanged(boolean login);
    }

    /**
     * 通知登录状态改变
     * @param login 是否登录
     */
    public void notifyLoginChange(boolean login) {
        GarriVikLog.verbose("GarriVikAccountManager", "notifyLoginChange login: " + login);
        // Iterates over a copy so a listener can remove itself during the callback.
        ArrayList<LoginChangeListener> loginChangeListenerList = new ArrayList<>(loginListeners);
        GarriVikLog.verbose("GarriVikAccountManager", "notifyLoginChange loginListenerList.size(): " + loginChangeListenerList.size());
        for (int i = 0; i < loginChangeListenerList.size(); i++) {
            loginChangeListenerList.get(i).onLoginChanged(login);
        }
    }

    /**
     * Holds everything handleTokenExpired needs to resend a request through HttpClient.
     */
    static class PendingRequest {
        Request request;
        boolean shouldRetry;
        HttpClient.ResponseCallback callback;

        PendingRequest(Request request, boolean shouldRetry, HttpClient.ResponseCallback callback) {
            this.request = request;
            this.shouldRetry = shouldRetry;
            this.callback = callback;
        }
    }

    public interface PasswordVerifyListener {
        void onPasswordInfoVerifyResult(String state);
    }

    public void addPasswordListener(PasswordVerifyListener listener) {
        GarriVikLog.verbose("GarriVikAccountManager", "registerAccountListener");
        if (passwordListeners.contains(listener)) {
            return;
        }
        passwordListeners.add(listener);

    }


    /**
     * The alias methods below delegate directly to the listener, login-check and login methods
     * above.
     */
    public void addLoginChangeListener(LoginChangeListener listener) {
        addLoginListener(listener);
    }

    public void removeLoginChangeListener(LoginChangeListener listener) {
        removeLoginListener(listener);
    }

    public void registerListener(LoginChangeListener listener) {
        addLoginListener(listener);
    }

    public void unregisterListener(LoginChangeListener listener) {
        removeLoginListener(listener);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void toLogin(Activity activity) {
        login(activity);
    }
}
