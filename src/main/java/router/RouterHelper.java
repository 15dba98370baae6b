package router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's single entry to ARouter: builds route postcards and injects @Autowired fields.
 */
public final class RouterHelper {
    private static final RouterHelper INSTANCE = new RouterHelper();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public static RouterHelper get() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /**
     * Opens the route with the bundle as extras.
     */
    public static void navigate(String path, Bundle extras, Context context) {
        ARouter.getInstance().build(path).with(extras).navigation(context);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }
}
