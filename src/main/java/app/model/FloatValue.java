package app.model;

/**
 * Mutable float holder; the no-arg constructor leaves the value at 0.
 */
public final class FloatValue {

	private float value = 0f;

	public FloatValue() {
	}

	/**
	 * @return the value
	 */
	public float getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(float value) {
		this.value = value;
	}

	public FloatValue(float value) {
		setValue(value);
	}
}
