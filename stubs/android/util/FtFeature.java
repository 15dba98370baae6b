// Stand-in for the phone maker's hidden framework class android.util.FtFeature (not in
// android-all): the maker's device feature table. This is not the maker's ROM: no feature is
// supported and every attribute has its default.
package android.util;

public class FtFeature {

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
