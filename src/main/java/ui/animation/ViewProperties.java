/*
 * Collects named AnimatableProperty singletons that read and write View transform, position, alpha
 * and scroll values, for use by animation runners such as ViewAnimationRunner. Each constant pairs
 * a getter with a setter on the same View attribute, with three exceptions. SCALE reads only
 * scaleX but writes both axes. Z writes only when Feature.isEnabled() returns true. The two scroll
 * properties truncate the float to an int before scrolling.
 */
package ui.animation;

import android.view.View;

import androidx.core.view.ViewCompat;

import sybenix.Feature;

import motionproperty.AnimatableProperty;

/**
 * 可用于动画的View属性集合。
 */
public class ViewProperties {

    /**
     * Fixes the animated target type to View; the name is passed to the AnimatableProperty
     * constructor.
     */
    abstract public static class PropertyAccessor extends
            AnimatableProperty<View> {

        public PropertyAccessor(String debug_name) {
            super(debug_name);
        }

    }

    public static final PropertyAccessor TRANSLATION_X = new PropertyAccessor("translationX") {
        @Override
        public float getValue(View object) {
            return object.getTranslationX();
        }

        @Override
        public void setValue(View object, float val) {
            object.setTranslationX(val);
        }
    };

    public static final PropertyAccessor TRANSLATION_Y = new PropertyAccessor("translationY") {
        @Override
        public float getValue(View object) {
            return object.getTranslationY();
        }

        @Override
        public void setValue(View object, float val) {
            object.setTranslationY(val);
        }
    };

    /**
     * Goes through ViewCompat rather than calling View directly.
     */
    public static final PropertyAccessor TRANSLATION_Z = new PropertyAccessor("translationZ") {
        @Override
        public float getValue(View object) {
            return ViewCompat.getTranslationZ(object);
        }

        @Override
        public void setValue(View object, float val) {
            ViewCompat.setTranslationZ(object, val);
        }
    };

    public static final PropertyAccessor SCALE_X = new PropertyAccessor("scaleX") {
        @Override
        public float getValue(View object) {
            return object.getScaleX();
        }

        @Override
        public void setValue(View object, float val) {
            object.setScaleX(val);
        }
    };

    public static final PropertyAccessor SCALE_Y = new PropertyAccessor("scaleY") {
        @Override
        public float getValue(View object) {
            return object.getScaleY();
        }

        @Override
        public void setValue(View object, float val) {
            object.setScaleY(val);
        }
    };

    /**
     * Uniform scale: getValue reports scaleX only, so a view whose scaleY was set separately reads
     * back its scaleX value.
     */
    public static final PropertyAccessor SCALE = new PropertyAccessor("scale") {
        @Override
        public float getValue(View object) {
            return object.getScaleX();
        }

        @Override
        public void setValue(View object, float val) {
            object.setScaleX(val);
            object.setScaleY(val);
        }
    };

    public static final PropertyAccessor ROTATION = new PropertyAccessor("rotation") {
        @Override
        public float getValue(View object) {
            return object.getRotation();
        }

        @Override
        public void setValue(View object, float val) {
            object.setRotation(val);
        }
    };

    public static final PropertyAccessor ROTATION_X = new PropertyAccessor("rotationX") {
        @Override
        public float getValue(View object) {
            return object.getRotationX();
        }

        @Override
        public void setValue(View object, float val) {
            object.setRotationX(val);
        }
    };

    public static final PropertyAccessor ROTATION_Y = new PropertyAccessor("rotationY") {
        @Override
        public float getValue(View object) {
            return object.getRotationY();
        }

        @Override
        public void setValue(View object, float val) {
            object.setRotationY(val);
        }
    };

    public static final PropertyAccessor X = new PropertyAccessor("x") {
        @Override
        public float getValue(View object) {
            return object.getX();
        }

        @Override
        public void setValue(View object, float val) {
            object.setX(val);
        }
    };

    public static final PropertyAccessor Y = new PropertyAccessor("y") {
        @Override
        public float getValue(View object) {
            return object.getY();
        }

        @Override
        public void setValue(View object, float val) {
            object.setY(val);
        }
    };

    public static final PropertyAccessor Z = new PropertyAccessor("z") {
        @Override
        public float getValue(View object) {
            return object.getZ();
        }

        // When Feature.isEnabled() is false the write is skipped silently, so getValue keeps
        // returning the previous z.
        @Override
        public void setValue(View object, float val) {
            if (Feature.isEnabled()) {
                object.setZ(val);
            }
        }
    };

    public static final PropertyAccessor ALPHA = new PropertyAccessor("alpha") {
        @Override
        public float getValue(View object) {
            return object.getAlpha();
        }

        @Override
        public void setValue(View object, float val) {
            object.setAlpha(val);
        }
    };

    public static final PropertyAccessor SCROLL_X = new PropertyAccessor("scrollX") {
        @Override
        public float getValue(View object) {
            return object.getScrollX();
        }

        // The (int) cast truncates toward zero, so 12.9 scrolls to 12 and -0.5 to 0, and
        // fractional animation steps move the view in whole pixels.
        @Override
        public void setValue(View object, float val) {
            object.setScrollX((int) val);
        }
    };

    public static final PropertyAccessor SCROLL_Y = new PropertyAccessor("scrollY") {
        @Override
        public float getValue(View object) {
            return object.getScrollY();
        }

        // Same truncation as SCROLL_X: an animated value of 7.99 sets scrollY to 7.
        @Override
        public void setValue(View object, float val) {
            object.setScrollY((int) val);
        }
    };
}
