package httpconfig;

import okhttp3.Dns;

/**
 * Name resolution of the app's HTTP client: the system resolver.
 */
public final class ClientSetting {
    private ClientSetting() {
    }

    public static Dns provide() {
        return Dns.SYSTEM;
    }
}
