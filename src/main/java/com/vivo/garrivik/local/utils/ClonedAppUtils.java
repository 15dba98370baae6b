/*
 * Detects on first use which cloned-app mechanism the device offers and records it as a
 * ClonedAppType. The options are a separate clone user on multi-user builds, an older
 * dual-instance service found by reflection, or none. The process-wide instance is built once
 * through getInstance, optionally on a pool thread via initInBackground or startSyncThread. Static
 * helpers handle the "cloned:" package-name prefix and draw the clone corner badge onto an icon.
 * DualInstanceInvocationHandler turns calls on a reflective listener proxy into
 * DualInstanceListener callbacks.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.IBinder;
import android.os.UserManager;
import android.text.TextUtils;

import app.compat.BinderWrapper;
import app.compat.DeviceRegionHelper;
import app.compat.ServiceLookup;
import app.compat.SystemPropUtils;

import com.vivo.garrivik.local.common.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Iterator;

public class ClonedAppUtils {

    private volatile static ClonedAppUtils instance;
    /**
     * The mode stays NotSupport unless the constructor completes the checks for one of the other
     * two mechanisms.
     */
    enum ClonedAppType{
        NotSupport,
        OldType,
        AppType,
    }

    private static final String CLONED_PREFIX = "cloned:";
    private static final String TAG = "ClonedAppUtils";

    private Context mContext;
    /**
     * Package-manager binder wrapper, set only on multi-user builds and null otherwise; because it
     * is final, each constructor branch assigns it exactly once.
     */
    private final BinderWrapper mPackageManager;
    /**
     * Clone user id, or -1 when none was found.
     */
    private int mUserId;
    private Object mContext2Instance;
    private Method mEnableClonedInstance;
    private Method mSaveConfig;
    private Method mStartWatchingConfig;
    private Method mStopWatchingConfig;
    private Object mListener;
    /**
     * Shared with the proxy in mListener; the proxy's calls reach whatever listeners are in this
     * handler's set.
     */
    private DualInstanceInvocationHandler mListenerHandler;
    private ClonedAppType mMode = ClonedAppType.NotSupport;

    /**
     * Packages that support cloning; the set is filled only when the process runs as user 0.
     */
    private HashSet<String> mCloneSupportedPkgs = new HashSet<>();

    /**
     * True only for a non-empty name beginning with the prefix, such as "cloned:com.example.app";
     * null or empty input gives false.
     */
    public static boolean isClonedPackage(String pkg) {
        return !TextUtils.isEmpty(pkg) && pkg.startsWith(CLONED_PREFIX);
    }

    /**
     * Removes the prefix if present: "cloned:com.example.app" becomes "com.example.app", and any
     * other input is returned as is.
     */
    public static String stripClonedPrefix(String pkg) {
        return isClonedPackage(pkg) ? pkg.substring(CLONED_PREFIX.length()) : pkg;
    }

    private ClonedAppUtils(Context context) {

        mUserId = -1;
        mContext = context.getApplicationContext();
        final boolean isMultiUser = isMultiUser();
        GarriVikLog.logInfo(TAG, "ClonedAppUtils: isMultiUser=" + isMultiUser);

        int userId = DeviceRegionHelper.getMyUserId();
        if (userId == 0) {
            mCloneSupportedPkgs.add("com.tencent.mm");
            mCloneSupportedPkgs.add("com.tencent.mobileqq");
            mCloneSupportedPkgs.add("com.taobao.taobao");
        }

        // On multi-user builds the clone is a separate Android user. The hidden UserManager
        // methods are reached by reflection, and a missing or failing method leaves the mode
        // NotSupport.
        if (isMultiUser) {
            IBinder b = ServiceLookup.getService("package");
            mPackageManager = BinderWrapper.BinderWrapperFactory.asInterface(b);
            try {
                UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
                // getDoubleAppUserId is called only when a clone user exists.
                boolean isExist = (Boolean)UserManager.class.getDeclaredMethod("isDoubleAppUserExist").invoke(userManager);
                if (isExist) {
                    mUserId = (Integer) UserManager.class.getDeclaredMethod("getDoubleAppUserId").invoke(userManager);
                    GarriVikLog.logInfo(TAG, "ClonedAppUtils: mUserId="+mUserId);
                    if (mUserId > 0) { // 0是主分身id，仅支持分身
                        mMode = ClonedAppType.AppType;
                    }
                }else{
                    GarriVikLog.logInfo(TAG, "ClonedAppUtils: no double app user");
                }
            }catch(NoSuchMethodException e) {
                GarriVikLog.logInfo(TAG, "ClonedAppUtils: " + e.getMessage());
            }catch(IllegalAccessException e) {
                GarriVikLog.logInfo(TAG, "ClonedAppUtils: " + e.getMessage());
            }catch(InvocationTargetException e) {
                GarriVikLog.logInfo(TAG, "ClonedAppUtils: " + e.getMessage());
            }
        } else {
            mPackageManager = null;
            final String product = SystemPropUtils.getString("persist.powermo.disfeature") ;
            // Only the exact value "false" continues. A missing or different value returns here,
            // leaving the mode NotSupport and skipping the final log line.
            if (!"false".equals(product)) {
                GarriVikLog.logInfo(TAG, "ClonedAppUtils: Product is not support dual" + " instance");
                return;
            }
            try {
                Class<?> contextClass = Class.forName("android.content.SmartShowContext");
                mListenerHandler = new DualInstanceInvocationHandler();
                Method getInstance = contextClass.getDeclaredMethod("getInstance");
                // getInstance is static, so null is passed as the receiver.
                mContext2Instance = getInstance.invoke(null);
                Class<?> instanceClass = Class.forName("android.content.ISmartShowContext");
                Class<?> listenerClass = Class.forName("android.content.ISmartShowContext$OnOpsChangedListener");
                mEnableClonedInstance = instanceClass.getDeclaredMethod("isDualInstanceEnabled", String.class, int.class, int.class);
                Class<?> contextClass1 = contextClass;
                // The proxy implements the service's change-listener interface and hands each call
                // to mListenerHandler.
                mListener = Proxy.newProxyInstance(contextClass1.getClassLoader(), new Class[] { listenerClass }, mListenerHandler);
                mSaveConfig = instanceClass.getDeclaredMethod("saveConfig", String.class, int.class, int.class, boolean.class);
                this.mStartWatchingConfig =
                        instanceClass.getDeclaredMethod("startWatchingConfig", new Class[] {listenerClass});
                this.mStopWatchingConfig =
                        instanceClass.getDeclaredMethod("stopWatchingConfig", new Class[] {listenerClass});

                // getDeclaredMethod throws rather than returning null, so reaching this line means
                // every lookup above succeeded. A failure partway through leaves the earlier
                // fields set while the mode stays NotSupport.
                if (mEnableClonedInstance != null) {
                    mMode = ClonedAppType.OldType;
                }
            }catch(ClassNotFoundException e) {
                GarriVikLog.logInfo(TAG,e.getMessage());
            }catch(NoSuchMethodException e) {
                GarriVikLog.logInfo(TAG,e.getMessage());
            }catch(InvocationTargetException e) {
                GarriVikLog.logInfo(TAG,e.getMessage());
            }catch(IllegalAccessException e) {
                GarriVikLog.logInfo(TAG,e.getMessage());
            }catch(Exception e) {
                GarriVikLog.logInfo(TAG,e.getMessage());
            }
        }

        GarriVikLog.logInfo(TAG, "ClonedAppUtils: init finished type is "+mMode);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the source, with the clone corner drawable
     * stretched over it; the source bitmap is left untouched and is not recycled.
     */
    public static Bitmap overlayCloneCorner(Bitmap bitmap,Context context) {

        Bitmap rectBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.vigour_corner_clone_theme_default);
        int rectBmpWidth = rectBitmap.getWidth();
        int rectBmpHeight = rectBitmap.getHeight();
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // Separate factors stretch the badge to the source size: a 192x192 icon with a 48x48 badge
        // gives sx = sy = 4, so the scaled badge is 192x192.
        float sx = (float) sourceWidth / rectBmpWidth;
        float sy = (float) sourceHeight / rectBmpHeight;


        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(1.0f*sx,1.0f*sy);
        Bitmap dstbmp = Bitmap.createBitmap(rectBitmap,0,0,rectBmpWidth,rectBmpHeight, matrix,true);
        // createBitmap may hand back the same object when no scaling is needed, so the original is
        // recycled only when a new bitmap was made.
        if(rectBitmap != dstbmp){
            rectBitmap.recycle();
            rectBitmap = dstbmp;
        }

        Bitmap targetBitmap = Bitmap.createBitmap(sourceWidth,sourceHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();

        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        // SRC_ATOP paints the badge only where the icon already has alpha, so the badge follows
        // the icon's outline and transparent areas stay clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(rectBitmap, 0f, 0f, paint);
        canvas.save();
        canvas.restore();
        // The scaled badge has already been drawn into targetBitmap, so freeing it here does not
        // affect the result.
        rectBitmap.recycle();
        return targetBitmap;
    }



    /**
     * Dispatches proxy calls by method name to DualInstanceListener callbacks, fanning each one
     * out to every listener in the set in HashSet iteration order.
     */
    public static class DualInstanceInvocationHandler implements InvocationHandler {
        HashSet<DualInstanceListener> listeners = new HashSet();

        /**
         * Receive a method call on the proxy instance and perform the appropriate action. Normally
         * implemented by a switch statement on the method name, using the args array as arguments.
         *
         * @param proxy  the proxy instance that the method was invoked on
         * @param method Either an interface Method, or a default Method or a Method representing an
         *               Object method.
         * @param args   the arguments of the call
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // With no listeners, every call, hashCode included, returns null without being
            // examined.
            if (listeners.isEmpty()) {
                GarriVikLog.logInfo(TAG, "invoke: no listener available");
                return null;
            }
            if (method == null) {
                GarriVikLog.warn(TAG, "method is null");
                return null;
            }
            String name = method.getName();
            GarriVikLog.logInfo(TAG, "invoke: " + name + "");
            if ("hashCode".equals(name)) {
                // Returns the handler's own hash, so the proxy reports a stable hash code.
                return hashCode();
            } else if (args == null) {
                GarriVikLog.warn(TAG, "invoke: args is null");
            } else if ("onDualInstanceAdded".equals(name)) {
                // The added and removed events require exactly two arguments, the package name and
                // the user id; a wrong count drops the event.
                if (args.length != 2) {
                    GarriVikLog.warn(TAG, "invoke: args num is error");
                    return null;
                }
                Iterator<DualInstanceListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDualInstanceAdded((String) args[0], (Integer) args[1]);
                }
            } else if ("onDualInstanceRemoved".equals(name)) {
                if (args.length != 2) {
                    GarriVikLog.warn(TAG, "invoke: args num is error");
                    return null;
                }
                Iterator<DualInstanceListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDualInstanceRemoved((String) args[0], (Integer) args[1]);
                }
            } else if ("onDualInstanceConfigChanged".equals(name)) {
                // The config event carries the package, user id, ops and enabled flag; the Integer
                // and Boolean casts unbox into the listener's primitive parameters.
                if (args.length != 4) {
                    GarriVikLog.warn(TAG, "invoke: args num is error");
                    return null;
                }
                Iterator<DualInstanceListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDualInstanceConfigChanged((String) args[0],
                            (Integer) args[1], (Integer) args[2], (Boolean) args[3]);
                }
            }
            // Other method names, and calls with null arguments, fall through to null.
            return null;
        }
    }

    /**
     * Receivers of the dual-instance events delivered through DualInstanceInvocationHandler.
     */
    public interface DualInstanceListener {
        void onDualInstanceAdded(String pkgName, int userId);

        void onDualInstanceRemoved(String pkgName,int userId);

        void onDualInstanceConfigChanged(String pkgName,int userId, int ops, boolean enabled);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * only its application context is kept.
     */
    public static ClonedAppUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ClonedAppUtils.class) {
                if (instance == null) {
                    instance = new ClonedAppUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs the reflective and binder setup on a ThreadUtils pool thread, so the calling thread
     * does not wait for it.
     */
    public static void initInBackground(Context context) {
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                getInstance(context);
            }
        });
    }

    /**
     * Reads the double-instance feature attribute with a default of "0" and returns true only for
     * exactly "1"; any reflective failure gives false. The feature method is static, so the class
     * object passed as the receiver is ignored.
     */
    public static boolean isMultiUser(){
        try {
            Class<?> ftFeatureClass = Class.forName("android.util.FtFeature");
            Method ftFeatureMethod = ftFeatureClass.getMethod("getFeatureAttribute", new Class[]{String.class, String.class, String.class});
            Object object = ftFeatureMethod.invoke(ftFeatureClass, new Object[]{"vivo.software.doubleinstance", "is_doubleinstance_enable", "0"});
            return TextUtils.equals("1", (String)object);
        } catch (ClassNotFoundException | NoSuchMethodException |IllegalAccessException | InvocationTargetException e ) {
            GarriVikLog.logInfo(TAG,"isMultiUser exception-->" + e.getMessage());
        }
        return false;
    }


    /**
     * Same as initInBackground.
     */
    public static void startSyncThread(Context context) {
        initInBackground(context);
    }
}
