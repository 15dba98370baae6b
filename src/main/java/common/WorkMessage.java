package common;

/**
 * A message handed to the notification work thread: a code, a state, an extra value and a data
 * object. Messages come from a small pool; recycle returns one to it.
 */
public final class WorkMessage {
    private static final int MAX_POOL = 10;
    private static final Object POOL_LOCK = new Object();
    private static WorkMessage pool;
    private static int poolSize;

    public int code;
    public int state;
    public int extra;
    public Object data;
    private WorkMessage next;

    private WorkMessage() {
    }

    public static WorkMessage obtain() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                WorkMessage message = pool;
                pool = message.next;
                message.next = null;
                poolSize--;
                return message;
            }
        }
        return new WorkMessage();
    }

    public void recycle() {
        code = 0;
        state = 0;
        extra = 0;
        data = null;
        synchronized (POOL_LOCK) {
            if (poolSize < MAX_POOL) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "WorkMessage{code=" + code + ", state=" + state + ", extra=" + extra + ", data=" + data + "}";
    }
}
