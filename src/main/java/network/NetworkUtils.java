package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.garrivik.local.utils.net.NetType;
import com.vivo.garrivik.local.utils.net.NetUtil;

/**
 * Network state checks of the app, built on NetUtil (active network and its type).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    /**
     * Connected and validated: the active network reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isConnected(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    public static NetType getNetType(Context context) {
        return NetUtil.getNetType(context);
    }

    /**
     * Readable state for logs and error reports, e.g. "connected WIFI" or "disconnected NONE".
     */
    public static String getNetworkState(Context context) {
        return (NetUtil.isNetworkConnected(context) ? "connected " : "disconnected ") + NetUtil.getNetType(context);
    }
}
