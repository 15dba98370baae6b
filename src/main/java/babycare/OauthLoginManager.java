/*
 * Drives an automatic login for a child account when nobody is logged in on the device. initOauth
 * must run first: it creates the handler that every scheduling step posts to and registers for
 * login changes. fetchChildAuthData requests the child's oauth data and queues the next poll
 * through scheduleNextLoop. A successful reply is stored in oauthData, serialized, AES-encrypted
 * and sent as a broadcast to a single package. A delayed check then resends the broadcast up to
 * three times or reports an error, and a later login either triggers retryAccess or posts an
 * event, depending on whether oauthData was set.
 */
package babycare;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.ChildOauthLoginInfoDTO;
import com.vivo.garrivik.local.bean.dto.AccountOauthDTO;
import com.vivo.garrivik.local.common.FfpmErrorReporter;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

import babycare2.BabyCareHelper;

import network.NetworkUtils;

import app.monitor.AuthPrefs;

import org.greenrobot.eventbus.EventBus;

import app.model2.UnusedMarker;
import app.model2.ScrollableHolder;

public class OauthLoginManager implements GarriVikAccountManager.LoginChangeListener {
  /**
   * Volatile so that the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  private static volatile OauthLoginManager instance;
  /**
   * Empty by default, and fetchChildAuthData does nothing while it stays empty.
   */
  private String authId = "";
  /**
   * Created by sendOauthBroadcast and reused by later resends; onLoginChanged treats a non-null
   * value as a sign that this manager's broadcast led to the login.
   */
  private AccountOauthDTO oauthData;
  /**
   * Stays null until initOauth runs, so scheduleMessage and the cancel methods do nothing before
   * that.
   */
  private Handler handler;
  private Boolean fastLoop = Boolean.FALSE;
  /**
   * Number of polls posted since the last reset; it caps the fast loop at 100 and the slow loop at
   * 5.
   */
  private int loopCount = 0;

  private OauthLoginManager() {
  }

  // 10000 polls for child oauth data, 10001 checks the login result after the broadcast.
  private static class MessageHandler extends Handler {
    /**
     * Counts resends across checks and is reset after giving up or on login success.
     */
    private int retryCount = 0;

    public MessageHandler() {
    }

    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      if (message.what == 10000) {
        OauthLoginManager.getInstance().fetchChildAuthData();
      } else if (message.what == 10001) {
        if (GarriVikAccountManager.getInstance().isLogin()) {
          GarriVikLog.verbose("FCOauthLoginManager", "login success ");
          this.retryCount = 0;
        } else {
          GarriVikLog.verbose("FCOauthLoginManager", "login fail  retry");
          // A failed check resends while retryCount is 0, 1 or 2, which is three resends in all;
          // the fourth failed check reports the error, resets the count and stops every pending
          // poll.
          if (this.retryCount < 3) {
            this.retryCount++;
            OauthLoginManager.getInstance().sendOauthBroadcast(null);
            return;
          }
          FfpmErrorReporter.reportError("10104_16", -1, "oauth login fail network state : " + NetworkUtils.getNetworkState(BabyCareHelper.getInstance().context));
          this.retryCount = 0;
          OauthLoginManager.getInstance().cancelLoop();
        }
      }
    }
  }

  public static OauthLoginManager getInstance() {
    if (instance == null) {
      synchronized (OauthLoginManager.class) {
        if (instance == null) {
          instance = new OauthLoginManager();
        }
      }
    }
    return instance;
  }

  /**
   * A null argument is the resend path: the stored fields stay as they were and only the timestamp
   * is refreshed.
   */
  private void sendOauthBroadcast(ChildOauthLoginInfoDTO childOauthLoginInfoDTO) {
    GarriVikLog.verbose("FCOauthLoginManager", "supportOauthAccount ");
    // Creating the object here means a resend before any reply still broadcasts, only with empty
    // fields.
    if (this.oauthData == null) {
      this.oauthData = new AccountOauthDTO();
    }
    if (childOauthLoginInfoDTO != null && childOauthLoginInfoDTO.data.extraParam != null) {
      this.oauthData.childOpenid = childOauthLoginInfoDTO.data.extraParam.childOpenId;
      AccountOauthDTO accountOauthDTO = this.oauthData;
      accountOauthDTO.fromDetail = "com.vivo.garrivik.local";
      accountOauthDTO.fromcontext = BabyCareHelper.getInstance().context.toString();
      this.oauthData.loginTicket = childOauthLoginInfoDTO.data.extraParam.token;
      this.oauthData.openid = childOauthLoginInfoDTO.data.extraParam.parentOpenId;
      this.oauthData.token = childOauthLoginInfoDTO.data.extraParam.parentToken;
      this.oauthData.loginpkgName = "com.vivo.garrivik.local";
    }
    this.oauthData.time = System.currentTimeMillis();
    // The task on the pool thread keeps this reference, so setting oauthData to null later does
    // not affect a broadcast that is already queued.
    final AccountOauthDTO data = this.oauthData;
    ThreadUtils.getPool().execute(new Runnable() {
      @Override
      public void run() {
        try {
          String json = new Gson().toJson(data);
          StringBuilder sb = new StringBuilder();
          sb.append("mOauthData.time : ");
          sb.append(data.time);
          GarriVikLog.verbose("FCOauthLoginManager", sb.toString());
          // The JSON is AES-encrypted with the app context and sent as the encodeInfo extra.
          String aesEncryptString = new VivoSecurityCipher(BabyCareHelper.getInstance().context).aesEncryptString(json);
          Intent intent = new Intent();
          intent.setPackage("com.evmerel.account");
          intent.setAction("vivo.com.bbk.account.AUTO_LOGIN_ACTION");
          intent.putExtra("encodeInfo", aesEncryptString);
          intent.putExtra("loginFrom", 1);
          BabyCareHelper.getInstance().context.sendBroadcast(intent);
          // Queues the login check 20 s after the broadcast, and the catch below queues it as
          // well, so a failed encryption still leads to a retry.
          OauthLoginManager.this.scheduleMessage(10001, 20000);
          GarriVikLog.error("FCOauthLoginManager", "supportOauthAccount sendBroadcast over");
        } catch (JVQException e) {
          GarriVikLog.error("FCOauthLoginManager", "mCipher getInstance err:" + e.getMessage());
          OauthLoginManager.this.scheduleMessage(10001, 20000);
        }
      }
    });
  }

  /**
   * Clearing a message type also restarts the poll budget, so after a successful fetch a new loop
   * starts again from zero.
   */
  public void cancelMessage(int what) {
    Handler handler = this.handler;
    if (handler != null) {
      handler.removeMessages(what);
      this.loopCount = 0;
    }
  }

  public void cancelLoop() {
    Handler handler = this.handler;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  private void cancelPendingMessages() {
    Handler handler = this.handler;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  public void fetchChildAuthData() {
    GarriVikLog.verbose("FCOauthLoginManager", "getChildAuthLoginData");
    // Polling is pointless once logged in, and no request can be made without an authId.
    if (GarriVikAccountManager.getInstance().isLogin() || TextUtils.isEmpty(this.authId)) {
      GarriVikLog.verbose("FCOauthLoginManager", "getChildAuthLoginData isLogin return, authid : " + this.authId);
      return;
    }
    // The callbacks run when the reply arrives; a failure is only logged, and polling continues
    // through the schedule set below.
    TimeManagerHttpUtil.getInstance().asyncRequest(CommonUtils.getDeviceId(BabyCareHelper.getInstance().context), BabyCareHelper.getInstance().context, new ResultCallback<ChildOauthLoginInfoDTO>() {
      @Override
      public void success(ChildOauthLoginInfoDTO childOauthLoginInfoDTO) {
        GarriVikLog.verbose("FCOauthLoginManager", "getChildAuthLoginData success " + childOauthLoginInfoDTO);
        OauthLoginManager.this.sendOauthBroadcast(childOauthLoginInfoDTO);
        // After a reply, further polling stops and the 10001 check queued by sendOauthBroadcast
        // takes over.
        OauthLoginManager.this.cancelMessage(10000);
      }

      @Override
      public void faliure(int code, String msg) {
        GarriVikLog.verbose("FCOauthLoginManager", "getChildAuthLoginData error code : " + code);
      }
    }, false);
    // The next poll is queued at once, without waiting for the reply, so a slow request does not
    // stall the loop.
    scheduleNextLoop();
  }

  public void initOauth() {
    GarriVikLog.verbose("FCOauthLoginManager", "initOauth");
    // Handler's no-argument constructor binds to the looper of the calling thread, so initOauth
    // must run on a thread that has one.
    if (this.handler == null) {
      this.handler = new MessageHandler();
    }
    GarriVikAccountManager.getInstance().addLoginListener(this);
  }

  @Override
  public void onLoginChanged(boolean loggedIn) {
    GarriVikLog.verbose("FCOauthLoginManager", "onLogin : " + loggedIn);
    // Only a login matters here; a logout is ignored.
    if (!loggedIn) {
      return;
    }
    // oauthData is cleared so that a later manual login takes the other branch and posts the event
    // instead.
    if (this.oauthData != null) {
      this.oauthData = null;
      retryAccess();
      cancelLoop();
      return;
    }
    cancelLoop();
    EventBus.getDefault().post(new ScrollableHolder(true));
  }

  private void retryAccess() {
    // On success the retry flags in AuthPrefs are cleared and an event is posted; on failure the
    // code is only logged and the flags stay as they were.
    TimeManagerHttpUtil.getInstance().initAccountAccess(BabyCareHelper.getInstance().context, new ResultCallback() {
      @Override
      public void faliure(int code, String msg) {
        GarriVikLog.verbose("FCOauthLoginManager", "retryAccess error code : " + code);
      }

      @Override
      public void success(Object result) {
        GarriVikLog.verbose("FCOauthLoginManager", "retryAccess success");
        EventBus.getDefault().post(new UnusedMarker());
        AuthPrefs.getInstance(BabyCareHelper.getInstance().context).setRetryAccessNeeded(false);
        AuthPrefs.getInstance(BabyCareHelper.getInstance().context).setRetryAccessInfo("");
      }
    }, false);
  }

  public void scheduleMessage(int what, int delay) {
    // Safe to call from the pool thread in sendOauthBroadcast, since the message is delivered on
    // the handler's own thread.
    Handler handler = this.handler;
    if (handler != null) {
      Message message = handler.obtainMessage();
      message.what = what;
      this.handler.sendMessageDelayed(message, delay);
    }
  }

  public void setFastLoop(Boolean fastLoop) {
    this.fastLoop = fastLoop;
    // Resetting on a switch to slow polling restores the budget of 5; after 40 fast polls, for
    // example, a count of 40 would otherwise stop slow polling at once.
    if (!fastLoop.booleanValue()) {
      this.loopCount = 0;
    }
  }

  public void setAuthId(String authId) {
    this.authId = authId;
  }

  /**
   * Returns without scheduling when logged in, when the screen is off, or once the budget of the
   * current mode is used up, and each of these ends the loop.
   */
  public void scheduleNextLoop() {
    if (GarriVikAccountManager.getInstance().isLogin()) {
      GarriVikLog.verbose("FCOauthLoginManager", "startLoopOauthLoginData isLogin return");
      return;
    }
    if (!TimeManagerUtils.isScreenOn(BabyCareHelper.getInstance().context)) {
      GarriVikLog.verbose("FCOauthLoginManager", "startLoopOauthLoginData isScreen off return");
    } else if (this.fastLoop.booleanValue() && this.loopCount < 100) {
      this.loopCount++;
      // Clearing every message leaves a single poll pending, but it also drops any 10001 check
      // still waiting.
      cancelPendingMessages();
      Message obtainMessage = this.handler.obtainMessage();
      obtainMessage.what = 10000;
      this.handler.sendMessageDelayed(obtainMessage, 3000L);
    } else if (this.loopCount < 5) {
      this.loopCount++;
      cancelPendingMessages();
      Message slowMessage = this.handler.obtainMessage();
      slowMessage.what = 10000;
      this.handler.sendMessageDelayed(slowMessage, 20000L);
    }
  }

  public void startFastLoop() {
    int count = this.loopCount;
    // A count of 0 means nothing has been scheduled yet; otherwise pending polls are cleared
    // before the count is reset to restart in fast mode.
    if (count > 0 && count != 100) {
      cancelPendingMessages();
    }
    this.loopCount = 0;
    this.fastLoop = true;
    scheduleNextLoop();
  }
}
