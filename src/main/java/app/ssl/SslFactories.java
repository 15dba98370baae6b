/*
 * Supplies a hostname verifier and per-host SSL socket factories. Factories are cached by host
 * string in a concurrent map, so repeated calls for the same host share one instance.
 */
package app.ssl;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL 工厂类，用于创建 SSL 相关的工厂实例
 */
public class SslFactories {

    /**
     * 缓存不同域名的 SSLSocketFactory 实例
     */
    private static final Map<String, SSLSocketFactory> factoryCache = new ConcurrentHashMap<>();

    /**
     * 获取默认的主机名验证器
     */
    public static HostnameVerifier getHostnameVerifier() {
        return DefaultHostnameVerifier.instance;
    }

    /**
     * 默认的主机名验证器实现
     */
    private static class DefaultHostnameVerifier implements HostnameVerifier {
        private static final DefaultHostnameVerifier instance = new DefaultHostnameVerifier();

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // The platform default is fetched on every check, so a verifier installed later
            // through HttpsURLConnection.setDefaultHostnameVerifier takes effect.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    /**
     * 获取指定主机的 SSLSocketFactory
     */
    public static SSLSocketFactory getSocketFactory(String host) {
        SSLSocketFactory factory = factoryCache.get(host);
        if (factory == null) {
            // 使用 double check 来确保线程安全
            synchronized (factoryCache) {
                // Rechecking under the lock ensures two threads missing the cache together create
                // only one factory per host; a null host makes the concurrent map throw.
                factory = factoryCache.get(host);
                if (factory == null) {
                    factory = new TlsSocketFactory(TrackerConfigImpl.getInstance().getContext());
                    factoryCache.put(host, factory);
                }
            }
        }
        return factory;
    }
}
