package authority;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;

/**
 * Names of the vipc provider of this app and of the other apps' providers. The provider of an app
 * answers at the authority "<package>.vipc" (this app: com.vivo.garrivik.local.vipc, as the
 * manifest declares); its tables live in the database vipc.db.
 */
public final class AuthorityHelper {
    private static final String SUFFIX = ".vipc";
    private static final String DATABASE_NAME = "vipc.db";

    /** The authority of this app's provider; set by init. */
    public static volatile String authority;
    public static volatile String AUTHORITY;
    private static volatile String signature;

    private AuthorityHelper() {
    }

    /** Works out this app's authority from its package name, once. */
    public static synchronized void init() {
        if (TextUtils.isEmpty(authority)) {
            Context context = CommonAppFeature.getInstance();
            if (context != null) {
                authority = context.getPackageName() + SUFFIX;
                AUTHORITY = authority;
            }
        }
    }

    /** Same as init; the provider also hands over its signature, kept with the authority. */
    public static synchronized void init(String providerSignature) {
        signature = providerSignature;
        init();
    }

    public static String getSignature() {
        return signature;
    }

    public static String getDatabaseName(Context context) {
        return DATABASE_NAME;
    }

    public static String getDbFileName(Context context) {
        return getDatabaseName(context);
    }

    public static String getDatabaseFilePath(Context context) {
        return context.getDatabasePath(getDatabaseName(context)).getPath();
    }

    /** The journal file written beside the database. */
    public static String getDatabaseExtraFilePath(Context context) {
        return getDatabaseFilePath(context) + "-journal";
    }

    public static String getAuthority(Uri uri) {
        return uri == null ? null : uri.getAuthority();
    }

    /** The package whose provider answers the uri: the authority without ".vipc". */
    public static String getProducerName(Uri uri) {
        String value = getAuthority(uri);
        if (value == null) {
            return null;
        }
        return value.endsWith(SUFFIX) ? value.substring(0, value.length() - SUFFIX.length()) : value;
    }

    public static boolean hasAuthority(Context context, String authority) {
        if (context == null || TextUtils.isEmpty(authority)) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.MATCH_ALL);
        return info != null;
    }

    public static boolean providerExists(Context context, Uri uri) {
        return hasAuthority(context, getAuthority(uri));
    }

    public static boolean isProducerExist(Context context, Uri uri) {
        return providerExists(context, uri);
    }
}
