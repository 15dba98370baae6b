/*
 * Routes integer message codes onto a single background HandlerThread, where a callback hands each
 * code to one of several task handlers grouped by numeric range. Callers use the process-wide
 * instance to post, delay, cancel or forward messages, and each of those calls goes through
 * getHandler, which starts the thread on first use and restarts it if it has died or been quit.
 * Each task handler is created on first arrival of one of its codes and kept in a field, so a code
 * group shares one handler instance across the life of the manager.
 */
package app.timemanager2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class TimeManager {
    /**
     * Runs on the HandlerThread's looper after logging the code. Codes 1-5, 21-22, 31-33, 41-42,
     * 51-55, 64-66 and 81 each go to their own group's handler, while 71 and 73-75 both reach the
     * same tool handler; any other code is only logged.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            GarriVikLog.logInfo(threadName, "mCallBack msg.what: " + msg.what);
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Created on first use with the context captured by getInstance, then reused
                    // for every later code in this group.
                    if (statusHandler == null) {
                        statusHandler = new WeekReportHandler(context);
                    }
                    statusHandler.handleMessage(msg.what);
                    break;
                case 21:
                case 22:
                    if (settingHandler == null) {
                        settingHandler = new DataReportHandler(context);
                    }
                    settingHandler.handleCommand(msg.what);
                    break;
                case 31:
                case 32:
                case 33:
                    if (alarmHandler == null) {
                        alarmHandler = new SleepTimeHandler(context);
                    }
                    alarmHandler.handleMessage(msg.what);
                    break;
                case 41:
                case 42:
                    if (resetHandler == null) {
                        resetHandler = new NewDayHandler(context);
                    }
                    resetHandler.handleMessage(msg.what);
                    break;
                case 71:
                    if (timerHandler == null) {
                        timerHandler = new TimeManagerToolHandler(context);
                    }
                    timerHandler.handleMessage(msg);
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    if (scheduleHandler == null) {
                        scheduleHandler = new TimeNotificationHandler(context);
                    }
                    // Passed the whole Message rather than just its code; the post methods send
                    // empty messages, so only sendMessage2 can deliver one carrying arg or obj
                    // values.
                    scheduleHandler.handleMessage(msg);
                    break;
                case 64:
                case 65:
                case 66:
                    if (syncHandler == null) {
                        syncHandler = new AppStopTimeHandler(context);
                    }
                    syncHandler.handleMessage(msg);
                    break;
                case 81:
                    if (reportHandler == null) {
                        reportHandler = new HourTaskHandler(context);
                    }
                    reportHandler.handleHourMessage(msg.what);
                    break;
                case 73:
                case 74:
                case 75:
                    if (timerHandler == null) {
                        timerHandler = new TimeManagerToolHandler(context);
                    }
                    timerHandler.handleMessage(msg);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler, so the dispatch above is all the work done.
            return false;
        }
    };
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile TimeManager mInstance = null;
    private final static String threadName = "TimeManagerHandler";
    private WeekReportHandler statusHandler;
    private DataReportHandler settingHandler;
    private SleepTimeHandler alarmHandler;
    private NewDayHandler resetHandler;
    private TimeManagerToolHandler timerHandler;
    private Handler handler;
    /**
     * Context from the first getInstance call; later calls with a different context do not replace
     * it.
     */
    private Context context;
    private HandlerThread handlerThread;
    private TimeNotificationHandler scheduleHandler;
    private AppStopTimeHandler syncHandler;
    private HourTaskHandler reportHandler;
    private long lastRetryTime = 0L;

    private TimeManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent callers cannot start two threads. A thread that has stopped is
     * discarded and a new one started. getLooper waits until the new thread has prepared its
     * looper and returns null only if that thread is not alive, in which case handler stays null
     * and null is returned.
     */
    private synchronized Handler getHandler() {
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread = null;
            handler = null;
        }
        if (handlerThread == null || handler == null) {
            handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper, callback);
            } else {
                if (System.currentTimeMillis() - lastRetryTime > 1000L) {
                    lastRetryTime = System.currentTimeMillis();
                }
            }
        }
        return handler;
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static TimeManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TimeManager.class) {
                if (mInstance == null) {
                    mInstance = new TimeManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * quitSafely lets messages already due run and drops delayed ones still pending. Clearing both
     * fields makes the next post or cancel start a fresh thread, while the task handlers created
     * so far are kept.
     */
    public synchronized void quit() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
            handler = null;
        }
    }

    public void cancelMessages(int what) {
        Handler handler = getHandler();
        handler.removeMessages(what);
    }

    /**
     * Removing pending copies first collapses repeated posts of one code into a single queued
     * message, so three quick calls with 41 leave one 41 pending.
     */
    public void postMessage(int what) {
        Message msg = Message.obtain(getHandler(), what);
        getHandler().removeMessages(msg.what);
        getHandler().sendEmptyMessage(msg.what);
    }

    public void postMessageDelayed(int what, long delayMillis) {
        Message msg = Message.obtain(getHandler(), what);
        getHandler().removeMessages(msg.what);
        // Scheduled on uptimeMillis, the clock Handler uses, so deep sleep does not count toward
        // the delay. Because pending copies are removed first, posting code 41 with 5000 ms twice,
        // 2 s apart, runs it once about 7 s after the first call.
        getHandler().sendEmptyMessageAtTime(msg.what, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Unlike the post methods, this keeps pending messages with the same code, so duplicates can
     * queue, and the caller's arg and obj fields reach the callback.
     */
    public void sendMessage2(Message message) {
        getHandler().sendMessage(message);
    }
}
