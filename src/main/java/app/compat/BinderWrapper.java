/*
 * Turns a raw IBinder into a package-manager interface object by reflectively calling the static
 * asInterface on IPackageManager$Stub, then holds that object in a wrapper.
 */
package app.compat;

import android.os.IBinder;

/**
 * IPackageManager 的反射包装
 */
public class BinderWrapper {
    private final Object target;
    public static final CompatTarget packageManagerClass =
            CompatTarget.forName("android.content.pm.IPackageManager");

    public BinderWrapper(Object target){
        this.target = target;
    }

    public static class BinderWrapperFactory {
        public static final CompatTarget stubClass =
                CompatTarget.forName("android.content.pm.IPackageManager$Stub");

        public static BinderWrapper asInterface(IBinder iBinder){
            // invokeStatic logs and returns null on failure, and that null is wrapped rather than
            // rejected.
            Object target =
                    stubClass.invokeStatic("asInterface", new Class[]{IBinder.class},new Object[]{iBinder});
            return new BinderWrapper(target);
        }
    }
}
