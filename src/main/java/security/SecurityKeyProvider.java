/*
 * Supplies no cipher: getCipher returns null for any context, and as an invocation handler every
 * proxied call returns null.
 */
package security;

import android.content.Context;

import com.vivo.seckeysdk.utils.ISecurityKeyCipher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SecurityKeyProvider implements InvocationHandler {

    public static ISecurityKeyCipher getCipher(Context context) {
        ISecurityKeyCipher KeystoreSdk = null;
        return KeystoreSdk;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
