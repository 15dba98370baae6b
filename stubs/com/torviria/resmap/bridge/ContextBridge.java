// Stand-in for the vendor UI kit's resource-mapping context (not served): a plain context wrapper;
// without the vendor ROM no resource is remapped.
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextBridge extends ContextWrapper {
    public ContextBridge(Context base) {
        super(base);
    }
}
