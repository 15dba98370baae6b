// Stand-in for the vendor UI kit's OS style check (not served): the vendor's time-chooser style
// needs the vendor ROM; the overseas ("VOS") style follows the ROM's overseas flag.
package osversion;

import android.content.Context;

import com.torviria.core.utils.VRomVersionUtils;

public class OsVersionChecker {
    public static boolean useTimeChooserStyle() {
        return VRomVersionUtils.getCurrentRomVersion() >= 16.0f && !VRomVersionUtils.isOverSeas();
    }

    public static boolean isVosStyle(Context context) {
        return VRomVersionUtils.isOverSeas();
    }
}
