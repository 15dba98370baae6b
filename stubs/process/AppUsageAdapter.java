// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service): Parcel helpers the SDK's records use
// to write and read a possibly-null string.
package process;

import android.os.Parcel;

public class AppUsageAdapter {

    public static void writeString(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readString(Parcel in) {
        return in.readString();
    }
}
