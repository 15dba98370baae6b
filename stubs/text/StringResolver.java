// Stand-in for the vipc library's value sealing (vendor IPC library, not served): record values of
// the keys a record allows are sealed with the phone maker's key service before they are stored or
// matched. That service is not on this device, so a value is stored and matched as given.
package text;

import android.content.Context;

public class StringResolver {

    public static String resolve(Context context, String value) {
        return value;
    }
}
