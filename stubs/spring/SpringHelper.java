// Stand-in for the vendor UI kit's spring helper (not served): one spring animation per value.
package spring;

import com.torviria.animation.google.SpringAnimation;

import java.util.Map;
import java.util.WeakHashMap;

import app.model.FloatValue;

public class SpringHelper {
    private static final Map<FloatValue, SpringAnimation> RUNNING = new WeakHashMap<>();

    public static SpringAnimation animate(FloatValue value) {
        cancel(value);
        SpringAnimation animation = new SpringAnimation(value);
        RUNNING.put(value, animation);
        return animation;
    }

    public static void cancel(FloatValue value) {
        SpringAnimation animation = RUNNING.remove(value);
        if (animation != null) {
            animation.cancel();
        }
    }
}
