/*
 * Tracks whether the assistant state is enabled and keeps it in one volatile flag, which
 * isJoviStateOn returns. fetchJoviState first sets the flag from two settings. It then asks the
 * assistant service asynchronously and overwrites the flag from the reply. If that request fails
 * with code -1, the class instead registers a content observer on both settings, at most once, so
 * later setting changes re-read them. The flags are volatile because they are written from
 * callbacks and read from other threads.
 */
package app.raldelio;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONObject;

import interfaces.ResponseCallback;
import app.core.BusConfig;
import app.log.VLogUtils2;
import app.payload.RequestBodyFactory;

class JoviStateHelper
{
  
  /**
   * Last known state; false until fetchJoviState runs.
   */
  private static volatile boolean joviStateOn;
  /**
   * Set after the first fallback registration, so a repeated -1 failure does not register the
   * observer again.
   */
  private static volatile boolean retryScheduled;
  /**
   * One observer serves both setting URIs, and any change re-reads both through readJoviEnabled.
   * The no-argument Handler binds to the Looper of the thread that first loads this class, so that
   * thread must have one.
   */
  private static final ContentObserver joviStateObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      boolean original = JoviStateHelper.joviStateOn;
      VLogUtils2.logDebug("JoviStateHelper", "mJoviStateObserver onChange original=" + original);
      boolean enable = readJoviEnabled(BusConfig.getContext());
      if (enable != joviStateOn)
      {
        joviStateOn = enable;
      }
    }
  };
  
  static void retryObserve(Context context)
  {
    registerStateObservers(context);
  }
  
  public static boolean isJoviStateOn()
  {
    VLogUtils2.logInfo("JoviStateHelper", "isJoviStateOn:" + joviStateOn);
    return joviStateOn;
  }
  
  private static void registerStateObservers(Context context)
  {
    context.getContentResolver().registerContentObserver(
		Settings.System.getUriFor("status_bar_ai_enable"), false,
		joviStateObserver);
    context.getContentResolver().registerContentObserver(
        Settings.Secure.getUriFor("vivo.assistant.jovi.switch"), false,
        joviStateObserver);
  }
  
  public static void fetchJoviState(Context context, SwitchCallback callback)
  {
    // Gives the flag a settings-based value at once, because the reply below arrives later or not
    // at all.
    joviStateOn = readJoviEnabled(context);
    Request.of("com.vivo.assistant", "biz_permission").setStorage("mmkv").setAction(2).setPayload(RequestBodyFactory.fromJson("{cmd: 110000}")).toAsyncCall().subscribe(new ResponseCallback()
    {
      @Override
      public void onResponse(Response response)
      {
        if (response != null && response.isSuccess())
        {
          try
          {
            String data = response.getData();
            JSONObject obj = new JSONObject(data);
            int retcode = obj.getInt("retcode");
            if (retcode == 200)
            {
              String resultStr = obj.getString("data");
              JSONObject dataObj = new JSONObject(resultStr);
              int switchVal = dataObj.getInt("assistant_permission_switch");
              // Only the value 3 means on; for example, 2 or 0 gives false.
              boolean currentVal = (switchVal == 3);
              VLogUtils2.logInfo("JoviStateHelper", "mJoviStateObserver onChange vipc original=" + joviStateOn + ", currentVal=" + currentVal);
              if (currentVal != joviStateOn)
              {
                joviStateOn = currentVal;
              }
            }
            else
            {
              // A retcode other than 200 falls back to the two settings instead of leaving the
              // flag as it was.
              boolean enableOn = JoviStateHelper.readJoviEnabled(BusConfig.getContext());
              VLogUtils2.logInfo("JoviStateHelper", "mJoviStateObserver onChange vipc->setting original=" + joviStateOn + ", currentVal=" + enableOn);
              if (enableOn != joviStateOn)
              {
                joviStateOn = enableOn;
              }
            }
          }
          catch (Exception e)
          {
            // Malformed JSON or a missing key ends up here and leaves the flag unchanged.
            VLogUtils2.logError("JoviStateHelper", "onResponse Exception:" + e.getMessage());
          }
        }
        else if (response != null && response.getCode() == -1 && !retryScheduled)
        {
          JoviStateHelper.retryObserve(context);
          retryScheduled = true;
        }
      }
    });
  }
  
  /**
   * Both settings must be 1. A missing secure value defaults to 0 and forces false, while a
   * missing system value defaults to 1. For example, secure 1 with the system setting unset gives
   * true.
   */
  private static boolean readJoviEnabled(Context context)
  {
    int secureVal = Settings.Secure.getInt(context.getContentResolver(), "vivo.assistant.jovi.switch", 0);
    int systemVal = Settings.System.getInt(context.getContentResolver(), "status_bar_ai_enable", 1);
    VLogUtils2.logDebug("JoviStateHelper", "queryEnableState joviAuthorize=" + secureVal + ", enable=" + systemVal);
    return (secureVal == 1 && systemVal == 1);
  }
}
