package signature;

import android.content.Context;
import android.text.TextUtils;

/**
 * The identity this app shows to vipc: its package name and the SHA-256 digest of its signing
 * certificate. A signature registered by the caller is used instead of the computed one.
 */
public final class VipcSignatureProvider {
    private static volatile String registered;
    private static volatile String cached;

    private VipcSignatureProvider() {
    }

    public static void register(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            registered = signature;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static String getSignature(Context context) {
        if (!TextUtils.isEmpty(registered)) {
            return registered;
        }
        if (cached == null && context != null) {
            cached = SignatureUtil.getSignature(context, context.getPackageName());
        }
        return cached;
    }
}
