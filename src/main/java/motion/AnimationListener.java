package motion;

/**
 * Hears a spring animation: it starts moving, moves by a frame, changes its end value, comes to
 * rest.
 */
public interface AnimationListener {
    void onStart(Animation2 animation);

    void onUpdate(Animation2 animation);

    void onStateChange(Animation2 animation);

    void onStop(Animation2 animation);
}
