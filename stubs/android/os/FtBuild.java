// Stand-in for the phone maker's hidden framework class android.os.FtBuild (not in android-all):
// version of the maker's ROM. This is not the maker's ROM: 0.
package android.os;

public class FtBuild {

    public static float getRomVersion() {
        return 0f;
    }
}
