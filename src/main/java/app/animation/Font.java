package app.animation;

public class Font {
	private final String name;
	public final float ascent;
	public final float size;
	private static String carriageReturn = "\r";

	public Font(String name, float size, float ascent){
		this.name = name;
		this.ascent = ascent;
		this.size = size;
	}

	/**
	 * Compares ignoring case; a trailing carriage return on the stored name is also accepted.
	 */
	public boolean matchesName(String ref) {
		if (name.equalsIgnoreCase(ref)) {
			return true;
		}

		// Strips only one trailing "\r" from the stored name, so "Sans\r" matches "sans". The
		// reference itself is never trimmed.
		if (name.endsWith(carriageReturn)) {
			String withoutCr = name.substring(0, name.length() - 1);
			return withoutCr.equalsIgnoreCase(ref);
		}

		return false;
	}

}
