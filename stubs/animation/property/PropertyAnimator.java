// Stand-in for part of the vendor UI toolkit's animation library (com.torviria animation, not served): animates one property of a target from
// a start value to an end value; keeps both values so a following animation can start where this
// one ends.
package animation.property;

import android.util.Property;

public class PropertyAnimator {
    private final Property property;
    private AnimValue fromValue;
    private AnimValue toValue;

    public PropertyAnimator(Property property, Object fromValue, Object toValue) {
        this.property = property;
        this.fromValue = new AnimValue(fromValue);
        this.toValue = new AnimValue(toValue);
    }

    public Property getProperty() {
        return property;
    }

    public AnimValue getFromValue() {
        return fromValue;
    }

    public AnimValue getToValue() {
        return toValue;
    }

    public void setFromValue(Object value) {
        fromValue = new AnimValue(value);
    }
}
