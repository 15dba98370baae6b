package executor;

import java.util.concurrent.Executor;

/** Runs batch actions on the app's work thread pool. */
public final class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        com.vivo.garrivik.local.utils.BackgroundExecutor.getWorkExecutor().execute(command);
    }
}
