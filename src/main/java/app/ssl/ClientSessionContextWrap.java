/*
 * Removes cached TLS client sessions that report themselves invalid from Android's conscrypt
 * ClientSessionContext, reaching its private map and methods through reflection.
 * clearInvalidSslSessions first resolves the reflective handles, which are cached in fields across
 * calls, then walks the context's host-and-port map and gathers every session whose isValid
 * returns false into invalidSessionsByHost, and only afterwards invokes removeSession on each, so
 * removal never runs while the context's map is being iterated. The method is synchronized because
 * all calls share that one map, which is emptied at the end of every pass.
 */
package app.ssl;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSessionContext;

/**
 * 检测ClientSessionContext里无效的SslSession，并将其移除。
 */
public class ClientSessionContextWrap {
    private static final String TAG = "ClientSessionContextWrap";

    private SSLSessionContext sessionContext;
    private Class clientSessionContextClass;
    private Class nativeSessionClass;
    private Class nativeSessionImplClass;
    private Class hostAndPortClass;
    private Field sessionsField;
    private Method isValidMethod;
    private Method removeSessionMethod;
    // conscrypt的ClientSessionContext里的sessionsByHostAndPort是 host&port->SslSession 的映射。
    // 这里Map 的Value是个List，一个host&port可能关联到一个以上的SslSession。
    private Map<Object, List<Object>> invalidSessionsByHost = new HashMap<>();
    /**
     * Only stores the context; reflection is not resolved until clearInvalidSslSessions runs, and
     * a context that is not a conscrypt ClientSessionContext makes the field read fail there.
     */
    public ClientSessionContextWrap(SSLSessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * Each handle is looked up only while still null, so handles found on an earlier call are kept
     * and a failed call is retried next time; classes are resolved before the field and methods
     * that need them. Any failure is logged and returns false, which makes the caller skip
     * cleanup.
     */
    private boolean initReflection() {
        boolean result = true;
        try {
            if (clientSessionContextClass == null) {
                clientSessionContextClass = Class.forName("com.android.org.conscrypt.ClientSessionContext");
            }
            if (nativeSessionImplClass == null) {
                nativeSessionImplClass =
                        Class.forName("com.android.org.conscrypt.NativeSslSession$Impl");
            }
            if (hostAndPortClass == null) {
                hostAndPortClass =
                        Class.forName("com.android.org.conscrypt.ClientSessionContext$HostAndPort");
            }
            if (nativeSessionClass == null) {
                nativeSessionClass = Class.forName("com.android.org.conscrypt.NativeSslSession");
            }
            if (sessionsField == null) {
                sessionsField = clientSessionContextClass.getDeclaredField("sessionsByHostAndPort");
                sessionsField.setAccessible(true);
            }
            if (isValidMethod == null) {
                isValidMethod = nativeSessionImplClass.getDeclaredMethod("isValid");
                isValidMethod.setAccessible(true);
            }
            if (removeSessionMethod == null) {
                removeSessionMethod = clientSessionContextClass.getDeclaredMethod("removeSession",
                        hostAndPortClass, nativeSessionClass);
                removeSessionMethod.setAccessible(true);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "can't find class or method or field", e);
            result = false;
        }
        return result;
    }

    private void collectInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        Map sessionsByHostAndPort = (Map) sessionsField.get(sessionContext);// ClientSessionContext的sessionsByHostAndPort成员，用于缓存sslSession
        if (sessionsByHostAndPort == null) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) sessionsByHostAndPort.entrySet()) {
            Object key = entry.getKey();// key为host&port
            // A list is created for every host key, even one whose sessions are all valid, so the
            // removal pass may walk empty lists.
            List<Object> invalidSessions = invalidSessionsByHost.get(entry.getKey());
            if (invalidSessions == null) {
                invalidSessions = new ArrayList<>();
                invalidSessionsByHost.put(key, invalidSessions);
            }
            List<Object> sessions = (List<Object>) entry.getValue();//entry.getValue()为SslSession的list，可能有多个
            for (Object session : sessions) {
                // isValid is declared on NativeSslSession$Impl, so a session of another class
                // makes invoke throw and aborts the whole pass through the caller's catch.
                boolean isValid = (Boolean) isValidMethod.invoke(session);
                if (!isValid) {
                    invalidSessions.add(session);
                }
            }
            LogUtil.i(TAG, String.format("all SslSession size = %d invalid SslSession size = %d",
                    sessions.size(), invalidSessions.size()));
        }
    }

    private void removeInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        if (!invalidSessionsByHost.isEmpty()) {
            for (Map.Entry<Object, List<Object>> entry :
                    invalidSessionsByHost.entrySet()) {
                Object hostAndPort = entry.getKey();
                Iterator<Object> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    removeSessionMethod.invoke(sessionContext, hostAndPort, iterator.next());
                    LogUtil.i(TAG, "removeInvalidSslSession");//发现存在移除无效的sslSession的情况
                }
            }
        }
        invalidSessionsByHost.clear();
    }

    /**
     * 找出无效的SslSession，并清除。
     */
    public synchronized void clearInvalidSslSessions() {
        if (initReflection()) {
            try {
                collectInvalidSessions();
                removeInvalidSessions();
            } catch (Exception e) {
                LogUtil.w(TAG, "clearInvalidSslSession failed", e);
            } finally {
                // Clearing in finally also drops sessions collected before an exception, so a
                // failed pass leaves nothing to be removed on a later call.
                invalidSessionsByHost.clear();
            }
        }
    }
}
