package app.ssl;

import android.content.Context;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory on the platform trust store. Sockets it makes speak TLS 1.2 or 1.3 only, and
 * before each new socket the client session cache is rid of sessions that are no longer valid.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    private static final String TAG = "TlsSocketFactory";
    private static final String[] PROTOCOLS = {"TLSv1.3", "TLSv1.2"};

    private final SSLSocketFactory delegate;
    private final ClientSessionContextWrap sessionContextWrap;

    public TlsSocketFactory(Context context) {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
        } catch (GeneralSecurityException e) {
            LogUtil.w(TAG, "TLS context init failed, using default", e);
            try {
                sslContext = SSLContext.getDefault();
            } catch (GeneralSecurityException e2) {
                throw new IllegalStateException(e2);
            }
        }
        delegate = sslContext.getSocketFactory();
        sessionContextWrap = new ClientSessionContextWrap(sslContext.getClientSessionContext());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        sessionContextWrap.clearInvalidSslSessions();
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        sessionContextWrap.clearInvalidSslSessions();
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        sessionContextWrap.clearInvalidSslSessions();
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        sessionContextWrap.clearInvalidSslSessions();
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        sessionContextWrap.clearInvalidSslSessions();
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                supported.add(protocol);
            }
            List<String> enabled = new ArrayList<>();
            for (String protocol : PROTOCOLS) {
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            if (!enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }
}
