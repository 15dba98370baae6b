/*
 * Opens the license screen through the router, passing the given type under the urlType key;
 * PrivacyDialogHelper passes 1 or 2.
 */
package license;

import android.content.Context;
import android.os.Bundle;

import router.RouterHelper;

public class LicenseNavigator {
    public static void openLicense(Integer uriType, final Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("urlType", uriType);
        RouterHelper.navigate("/babycare/CFLicenseActivity", bundle, context);
    }
}
