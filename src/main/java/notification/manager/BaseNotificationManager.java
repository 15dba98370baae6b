/*
 * Base for managers that validate and build notification-table insert and delete actions, then
 * report outcomes to the inherited callbacks list. The constructor keeps the application context
 * when there is one and creates the subclass callback. It sets up a work handler on the given
 * looper or on a new HandlerThread, plus a main-thread handler, and then derives clientId from the
 * signature. Outcomes arrive two ways: through CallbackProxy, which forwards each call to a notify
 * method, or as WorkMessages posted via dispatchWorkMessage and decoded on the work thread by
 * handleWorkMessage.
 */
package notification.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.notification.NotificationTableInsertAction;
import authority.AuthorityHelper;
import batchaction.BatchActionProcessor;
import callback.BaseCallBack;
import common.Logger;
import common.WorkMessage;
import common.WorkTask;
import notificationdb.NotificationTableDeleteAction;
import signature.VipcSignatureProvider;

/**
 * AM and DAC are the self type and callback type handed to CallbackHolder; callbacks holds DAC
 * listeners.
 */
public abstract class BaseNotificationManager<AM extends BaseNotificationManager, DAC extends DatabaseActionCallBack> extends CallbackHolder<AM, DAC> {
  protected Context context;
  protected HandlerThread workThread;
  protected Handler workHandler;
  protected Handler mainHandler;
  protected Looper looper;
  protected DatabaseActionCallBack callback;
  /**
   * Tasks keyed by a hash string; handleWorkMessage runs and removes one when a code-1002 message
   * carries that hash.
   */
  private Map<String, WorkTask> pendingTasks;
  protected int type;
  protected String clientId;

  protected BaseNotificationManager(@NonNull Context context, int type, @Nullable Looper looper, @Nullable String signatureForInit) {
    // A null context is logged and thrown as IllegalArgumentException before any state is set.
    if (context == null) {
      IllegalArgumentException throwable = new IllegalArgumentException("context is null, can't created manager");
      Logger.error(getTag(), "invalid context", throwable);
      throw throwable;
    }
    // Falls back to the given context only when getApplicationContext returns null.
    Context applicationContext = context.getApplicationContext();
    if (null != applicationContext) {
      Logger.info(getTag(), "init with application context");
      this.context = applicationContext;
    } else {
      Logger.info(getTag(), "fallback to non-application context");
      this.context = context;
    }
    this.type = type;
    // createCallback and getTag are subclass overrides called from this constructor, so they run
    // before the subclass's own field initializers and must not rely on them.
    this.callback = createCallback();
    // 当外界传入looper时，則使用外界looper
    this.looper = looper;
    // 初始化工作线程
    initWorkHandler();
    // 初始化主线程Handler
    initMainHandler();
    this.pendingTasks = new ConcurrentHashMap<>();
    /*
     * 由外界主动调用签名初始化
     */
    VipcSignatureProvider.register(signatureForInit);
    // Registration precedes this lookup; the signature found for the stored context becomes
    // clientId.
    clientId = VipcSignatureProvider.getSignature(this.context);
  }

  /**
   * Returns whether a producer exists for the uri. When none exists, it posts a WorkMessage (code
   * 1001, state -2, extra -1, data the producer name) as what 10001. handleWorkMessage later turns
   * that into notifyStatus(1001, -2, -1, name) on the work thread.
   */
  protected boolean checkProducerExist(@NonNull Uri uri) {
    boolean exist = AuthorityHelper.isProducerExist(context, uri);
    Logger.info(getTag(), "checkProducerExistAndNotify: result=" + exist);
    if (!exist) {
      // 通知上层不允许使用
      WorkMessage message = WorkMessage.obtain();
      message.code = 1001;
      message.state = -2;
      message.extra = -1;
      message.data = AuthorityHelper.getProducerName(uri);
      dispatchWorkMessage(10001, message);
    }
    return exist;
  }


  /*
   * 删除指定notification数据
   */
  protected BatchActionProcessor deleteNotificationAndGet(@NonNull Uri uri,
                                                          int op, @Nullable DatabaseActionCallBack
                                                            callBack, @NonNull String
                                                            producerPkgName, @Nullable String moduleName,
                                                          boolean needNotify, @Nullable
                                                            BatchActionProcessor processor) {
    // Builds the delete action with a null notificationId; when validation fails, the given
    // processor, possibly null, is returned unchanged.
    NotificationTableDeleteAction action = deleteNotificationAction(uri, op, callBack,
      producerPkgName, moduleName, null, needNotify);
    if (null != action) {
      // Stamps the current time, builds the processor, then calls chainProcessor with the incoming
      // processor.
      return action.builder().setTimestamp(System.currentTimeMillis())
        .build2()
        .chainProcessor(processor);
    }
    return processor;
  }

  /*
   * 删除指定notification数据
   */
  protected int deleteNotificationResult(@NonNull Uri uri,
                                         int op, @NonNull String producerPkgName, @Nullable
                                           String moduleName, boolean needNotify) {
    // Uses the manager's own callback and no prior processor, so a null here means validation
    // failed and the method returns -2 instead of executing.
    BatchActionProcessor processor = deleteNotificationAndGet(uri, op, callback,
      producerPkgName, moduleName, needNotify, null);
    if (null != processor) {
      return processor.executeDefaultAsync();
    }
    return -2;
  }

  protected NotificationTableDeleteAction deleteNotificationAction(@NonNull Uri uri, int op,
                                                                   @Nullable DatabaseActionCallBack
                                                                     callBack, @NonNull String producerPkgName,
                                                                   String moduleName, @Nullable String notificationId,
                                                                   boolean needNotify) {
    // Checks run in order: null uri, missing producer (which also posts a status message), empty
    // package name. The uri check must come first because checkProducerExist uses the uri.
    if (uri == null) {
      Logger.info(getTag(), "deleteNotificationAction: invalid uri");
      return null;
    }


    if (!checkProducerExist(uri)) {
      Logger.info(getTag(), "deleteNotificationAction: invalid producer");
      return null;
    }

    if (TextUtils.isEmpty(producerPkgName)) {
      Logger.info(getTag(), "deleteNotificationAction: invalid producer pkg name");
      return null;
    }
    return NotificationTableDeleteAction.create(context, uri, op, callBack,
      producerPkgName, moduleName, notificationId, needNotify);
  }

  /**
   * Calls onFailure on every non-null callback while holding the list's lock, so listeners run
   * synchronously on the caller's thread.
   */
  protected void notifyError(int id, int state, Exception extra, Error message) {
    synchronized(callbacks) {
      for(DAC callback: callbacks) {
        if(null != callback) {
          callback.onFailure(id, state, extra, message);
        }
      }
    }
  }

  /**
   * Forwards to onDataReady, in the same locked, null-skipping loop as notifyError.
   */
  protected void notifyEvent(int id, int state, String msg, String module, String fileName, int size) {
    synchronized(this.callbacks) {
      for(DAC callback: callbacks) {
        if(null != callback) {
          callback.onDataReady(id, state, msg, module, fileName, size);
        }
      }
    }
  }

  /**
   * Forwards to onNotify under the callbacks lock.
   */
  protected void notifyResult(int id, int state, String msg, String module, String flag, Uri data) {
    synchronized(this.callbacks) {
      for(DAC callback: callbacks) {
        if (null != callback) {
          callback.onNotify(id, state, msg, module, flag, data);
        }
      }
    }
  }

  /**
   * Forwards to onProducerCheck; reached from CallbackProxy.a and from what-10002 work messages.
   */
  protected void notifyWorkResult(int what, String hash) {
    synchronized(callbacks) {
      for (DAC callback: callbacks) {
        if (null != callback) {
          callback.onProducerCheck(what, hash);
        }
      }
    }
  }

  /**
   * Forwards to onStatus; reached from CallbackProxy.d and from what-10001 work messages.
   */
  protected void notifyStatus(int what, int id, int status, String extra) {
    synchronized(callbacks) {
      for (DAC callback: callbacks) {
        if (null != callback) {
          callback.onStatus(what, id, status, extra);
        }
      }
    }

  }

  /**
   * Returns true once the message is queued to the work handler, and false when no work handler
   * exists.
   */
  protected boolean dispatchWorkMessage(int what, Object obj) {
    if (null != workHandler) {
      Logger.info(getTag(), "dispatchWorkMessage: what=" + what + "obj=" + obj);
      workHandler.obtainMessage(what, obj).sendToTarget();
      return true;
    } else {
      Logger.info(getTag(), "dispatchWorkMessage: ignore what=" + what + "obj=" + obj);
    }
    return false;
  }

  protected abstract String getTag();
  protected abstract DatabaseActionCallBack createCallback();

  /**
   * Adapter whose overrides each call the base implementation first, then forward the same
   * arguments to one notify method.
   */
  public class CallbackProxy extends BaseCallBack {

    public CallbackProxy() {
      super(BaseNotificationManager.this.getTag());
    }

    @Override
    public void a(int flag, @NonNull String msg) {
      super.a(flag, msg);
      notifyWorkResult(flag, msg);
    }

    @Override
    public void b(int code, int sub, @Nullable Exception exception, @Nullable Error error) {
      super.b(code, sub, exception, error);
      notifyError(code, sub, exception, error);
    }

    @Override
    public void c(int code, int state, @NonNull String msg, @NonNull String userTag, @NonNull String module,
                         Uri uri) {
      super.c(code, state, msg, userTag, module, uri);
      // Arguments pass by position: userTag fills notifyResult's module slot and module fills its
      // flag slot.
      notifyResult(code, state, msg, userTag, module, uri);
    }

    @Override
    public void d(int code, int count, int state, @NonNull String userData) {
      super.d(code, count, state, userData);
      // count fills notifyStatus's id slot and state fills its status slot.
      notifyStatus(code, count, state, userData);
    }

    @Override
    public void e(int code, int state, @NonNull String pkg, @NonNull String name, @Nullable String msg,
                            int userData) {
      super.e(code, state, pkg, name, msg, userData);
      // By position, pkg becomes msg, name becomes module, msg becomes fileName and userData
      // becomes size.
      notifyEvent(code, state, pkg, name, msg, userData);
    }

  }

  /**
   * Runs handleWorkMessage on whichever thread owns the looper chosen in initWorkHandler.
   */
  protected class WorkThreadHandler extends Handler {

    public WorkThreadHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      Logger.info(getTag(), "WorkThreadHandler handleMessage:" + msg);
      handleWorkMessage(msg);
    }

  }

  /**
   * Bound to the main looper; handleMainMessage returns false unless overridden.
   */
  protected class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      Logger.info(getTag(), "MainThreadHandler handleMessage:" + msg);
      handleMainMessage(msg);
    }
  }

  // 处理相关操作结果
  protected boolean handleWorkMessage(Message msg) {
    // Handles only WorkMessage payloads with what 10001 or 10002 and returns true for them. Any
    // other message returns false, and its WorkMessage is not recycled.
    Object object = msg.obj;
    if (null != object) {
      if (object instanceof WorkMessage) {
        switch (msg.what) {
          case 10001:
            WorkMessage statusMessage = (WorkMessage) object;
            int code = statusMessage.code;
            int state = statusMessage.state;
            int extra = statusMessage.extra;
            // data must be a String here; it serves as the hash key into pendingTasks.
            String hash = (String) statusMessage.data;
            notifyStatus(code, state, extra, hash);
            // Only code 1002 with a non-empty hash runs the pending task, then removes it so a
            // repeated message finds nothing.
            if (code == 1002 && !TextUtils.isEmpty(hash)) {
              Logger.info(getTag(), "handleWorkThreadMessage: non-exist recycle " +
                hash);
              WorkTask task = pendingTasks.get(hash);
              if (null != task) {
                Logger.info(getTag(),
                  "handleWorkThreadMessage: non-exist runnable=" + task);
                task.run();
                pendingTasks.remove(hash);
              }
            }
            // Recycled only after every field has been read; the message must not be touched
            // afterwards.
            statusMessage.recycle();
            return true;
          case 10002:
            WorkMessage resultMessage = (WorkMessage) object;
            code = resultMessage.code;
            String result = (String) resultMessage.data;
            notifyWorkResult(code, result);
            if (code == 1002 && !TextUtils.isEmpty(result)) {
              Logger.info(getTag(), "handleWorkThreadMessage: recycle exist " +
                result);
              WorkTask task = pendingTasks.get(result);
              if (null != task) {
                Logger.info(getTag(), "handleWorkThreadMessage: exist runnable=" + task);
                task.run();
                pendingTasks.remove(result);
              }
            }
            resultMessage.recycle();
            return true;
        }
      }
    }
    return false;
  }

  protected boolean handleMainMessage(Message msg) {
    return false;
  }

  // 初始化工作线程
  protected void initWorkHandler() {
    // 未提供looper时自行创建工作线程
    if (null == looper) {
      // Without a supplied looper, a HandlerThread named by getTag is started; getLooper waits
      // until that thread's looper is ready.
      Logger.info(getTag(), "init work thread by us");
      this.workThread = new HandlerThread(getTag());
      this.workThread.start();
      looper = this.workThread.getLooper();
    }
    // Created only once, so repeated calls keep the first handler.
    if (null == this.workHandler) {
      Logger.info(getTag(), "init work handler");
      workHandler = new WorkThreadHandler(looper);
    }
  }

  // 初始化主线程Handler
  protected void initMainHandler() {
    if (null == mainHandler) {
      this.mainHandler = new MainThreadHandler(Looper.getMainLooper());
    }
  }

  // 插入notification数据
  protected BatchActionProcessor insertNotificationWithTransform(@NonNull Uri uri,
                                                       int op, @Nullable DatabaseActionCallBack callBack,
                                                       @NonNull String producerPkgName,
                                                       @NonNull String moduleName, @NonNull String notificationId,
                                                       ActionTransform transform, @Nullable BatchActionProcessor processor,
                                                       int level) {
    // Fills the remaining fields with fixed values: source and content null, target -1, timestamp
    // -2.
    NotificationTableInsertAction action = insertNotificationAction(
      uri, op, callBack, producerPkgName, moduleName, notificationId,
      null, null, -1, -2, level
    );
    // transform may replace the action; if it returns null, the incoming processor is returned
    // unchanged.
    if (null != action && null != transform) {
      action = transform.transform(action);
    }
    if (null != action) {
      return action.chainProcessor(processor);
    }
    return processor;
  }

  /**
   * Same checks as the delete path, plus a non-empty notificationId; moduleName is passed through
   * without a check.
   */
  protected NotificationTableInsertAction insertNotificationAction(@NonNull Uri uri,
                                                         int op, @Nullable DatabaseActionCallBack callBack,
                                                         @NonNull String producerPkgName,
                                                         @NonNull String moduleName, @NonNull String notificationId,
                                                         @NonNull String source, @Nullable String content, int target,
                                                         long timestamp, int level) {

    if (uri == null) {
      Logger.info(getTag(), "insertNotificationAction: invalid uri");
      return null;
    }


    if (!checkProducerExist(uri)) {
      Logger.info(getTag(), "insertNotificationAction: invalid producer");
      return null;
    }
    if (TextUtils.isEmpty(producerPkgName)) {
      Logger.info(getTag(), "insertNotificationAction: invalid producer pkg name");
      return null;
    }
    if (TextUtils.isEmpty(notificationId)) {
      Logger.info(getTag(), "insertNotificationAction: invalid notification id");
      return null;
    }

    return NotificationTableInsertAction.create(context, uri, op, callBack,
      producerPkgName, moduleName, notificationId, source, content, target,
      timestamp, level);
  }

  /**
   * Hook for adjusting or replacing a built insert action before it is chained.
   */
  public interface ActionTransform {

    NotificationTableInsertAction transform(NotificationTableInsertAction action);

  }

}
