// Stand-in for the support library's android.support.v4.app.ActivityCompat, through which
// arouter-api 1.5.2 starts a routed activity. The served support-compat cannot stand beside
// AndroidX (both hold classes of the same names in other forms, among them
// androidx.core.graphics.drawable.IconCompatParcelizer), so the two calls arouter-api makes hand
// on to androidx.core.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
