package callback;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

/**
 * Database action callback that logs every event under its tag. The events arrive through the
 * DatabaseActionCallBack methods and are handed to a (producer check), b (failure), c (notify),
 * d (status) and e (data ready), which subclasses extend.
 */
public class BaseCallBack implements DatabaseActionCallBack {
    protected final String tag;

    public BaseCallBack(String tag) {
        this.tag = tag;
    }

    @Override
    public void onProducerCheck(int source, @NonNull String description) {
        a(source, description);
    }

    @Override
    public void onFailure(int triggerReason, int code, @Nullable Exception e, @Nullable Error cause) {
        b(triggerReason, code, e, cause);
    }

    @Override
    public void onStatus(int triggerReason, int status, int code, @NonNull String description) {
        d(triggerReason, status, code, description);
    }

    @Override
    public void onNotify(int triggerReason, int methodId, @NonNull String clientModule, @NonNull String schema, @NonNull String reason, Uri notifyUri) {
        c(triggerReason, methodId, clientModule, schema, reason, notifyUri);
    }

    @Override
    public void onDataReady(int triggerReason, int methodId, @NonNull String clientModule, @Nullable String schema, @Nullable String typeValue, int actionFromClient) {
        e(triggerReason, methodId, clientModule, schema, typeValue, actionFromClient);
    }

    public void a(int flag, @NonNull String msg) {
        Log.i(tag, "onProducerCheck flag=" + flag + " msg=" + msg);
    }

    public void b(int code, int sub, @Nullable Exception exception, @Nullable Error error) {
        Log.w(tag, "onFailure code=" + code + " sub=" + sub, exception != null ? exception : error);
    }

    public void c(int code, int state, @NonNull String msg, @NonNull String userTag, @NonNull String module, Uri uri) {
        Log.i(tag, "onNotify code=" + code + " state=" + state + " module=" + module + " uri=" + uri);
    }

    public void d(int code, int count, int state, @NonNull String userData) {
        Log.i(tag, "onStatus code=" + code + " count=" + count + " state=" + state);
    }

    public void e(int code, int state, @NonNull String pkg, @NonNull String name, @Nullable String msg, int userData) {
        Log.i(tag, "onDataReady code=" + code + " state=" + state + " pkg=" + pkg + " name=" + name);
    }
}
