/*
 * Wraps the package manager service interface object obtained from a binder through the stub's
 * static asInterface, called by reflection.
 */
package com.vivo.garrivik.local.compat;

import android.os.IBinder;

public class PackageManagerCompat {
    /**
     * Whatever asInterface returned; null when the stub class or method could not be reached.
     */
    private final Object manager;

    public PackageManagerCompat(Object manager) {
        this.manager = manager;
    }

    // PackageManager
    public static final CompatTarget packageManagerTarget = CompatTarget.of("android.content.pm.IPackageManager");

    public static class PackageManagerStubAccess {
        public static final CompatTarget stubTarget = CompatTarget.of("android.content.pm.IPackageManager$Stub");

        public static PackageManagerCompat fromBinder(IBinder binder) {
            return new PackageManagerCompat(stubTarget.invokeStatic("asInterface",
                    new Class[]{IBinder.class}, new Object[]{binder}));
        }

    }
}
