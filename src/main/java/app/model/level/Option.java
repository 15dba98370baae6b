/*
 * Defines five fixed Option constants, each with a code, a visibility flag and an expandable flag.
 * VALUES lists them in code order, so VALUES[code] returns the constant with that code (codes 0
 * through 4). Only HIDDEN is not visible, and only LEGACY is expandable.
 */
package app.model.level;

public class Option {
	public static final Option DEFAULT = new Option(0, true, false);
	@Deprecated
	public static final Option LEGACY= new Option(1, true, true);
	public static final Option HIDDEN = new Option(2, false, false);
	public static final Option PINNED = new Option(3, true, false);
	public static final Option MARKED = new Option(4, true, false);
	public static final Option[] VALUES = new Option[]{DEFAULT, LEGACY, HIDDEN, PINNED, MARKED};

	public final int code;

	public final boolean visible;

	public final boolean expandable;

	protected Option(int code, boolean visible, boolean expandable) {
		this.code = code;
		this.visible = visible;
		this.expandable = expandable;
	}
}
