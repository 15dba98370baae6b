/*
 * Mutable holder for one worker's Handler, HandlerThread, Handler.Callback, integer mode and
 * counter; each piece is set and read on its own through its accessor, and nothing here creates,
 * starts or links them.
 */
package handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class WorkerState {

    /**
     * Only the counter is atomic, so its reads and writes are visible across threads; the other
     * fields have no such guarantee.
     */
    private final AtomicInteger count = new AtomicInteger(0);
    private int mode = 1;
    private Handler handler;
    private HandlerThread handlerThread;
    private Handler.Callback callback;

    public Handler.Callback getCallback() {
        return callback;
    }

    public void setCount(int count) {
        this.count.set(count);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setHandlerThread(HandlerThread handlerThread) {
        this.handlerThread = handlerThread;
    }

    public int getCount() {
        return count.get();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Handler getHandler() {
        return handler;
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public int getMode() {
        return mode;
    }
}
