package executor;

import java.util.concurrent.ExecutorService;

/**
 * Supplies the executor that background work of the bus and the notification code runs on.
 */
public interface ExecutorProvider {
    ExecutorService getExecutor();
}
