package com.vivo.garrivik.local;

import com.vivo.garrivik.local.utils.ThreadUtils;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * The app as every test starts it (robolectric.properties). Each start queues the server's start-up
 * tasks on the background pool; after a test they are let finish, for a task still writing its
 * preferences when the host resets them between tests would wait for that write forever.
 */
public class TestAppFeature extends AppFeature implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ThreadUtils.Pool pool = ThreadUtils.getPool();
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
