package app.motion;

/**
 * 回弹动画监听器接口。
 * 实现此接口以在需要时继续回弹动画。
 */
public interface SpringBackListener {
    /**
     * 当需要继续回弹动画时调用
     */
    void continueToSpringBack();
}
