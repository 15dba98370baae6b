// Stand-in for part of the vendor UI toolkit's animation library (com.torviria animation, not served): one value of an animated property.
package animation.property;

public class AnimValue {
    private final Object value;

    public AnimValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
