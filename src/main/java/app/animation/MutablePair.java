package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {

	@Nullable
	T first;

	@Nullable
	T second;

	/**
	 * Checks the two objects for equality by delegating to their respective {@link Object#equals(Object)} methods.
	 *
	 * @param o1 the first object to consider.
	 * @param o2 the second object to consider.
	 * @return {@code true} if the two objects are equal, or both are {@code null}.
	 */
	private static boolean objectsEqual(Object o1, Object o2) {
		return o1 == o2 || (o1 != null && o1.equals(o2));
	}

	/**
	 * Overwrites both elements in place, so any hash taken earlier no longer holds.
	 */
	public void set(T first, T second) {
		this.first = first;
		this.second = second;
	}

    /**
     * Compares against an androidx {@link Pair} holding equal elements.
     *
     * @param o the object to compare this object with.
     * @return {@code true} if {@code o} is a {@link Pair} with equal elements; {@code false} otherwise.
     */
	@Override public boolean equals(Object o) {
		// Only an androidx Pair can compare equal. Another MutablePair holding the same elements
		// returns false.
		if (!(o instanceof Pair<?, ?>)) {
			return false;
		}
		Pair<?, ?> p = (Pair<?, ?>)o;
		return objectsEqual(p.first, first) && objectsEqual(p.second, second);
	}

	@Override public int hashCode() {
		// XOR of the element hashes, with 0 for null. Swapping first and second gives the same
		// hash, and two equal elements give 0.
		return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}

	@Override public String toString() {
		return "Pair{" + first + " " + second + "}";
	}
}
