package app.model.level;

public class Tier {
	public static final Tier ZERO = new Tier(0, false);
	public static final Tier ONE = new Tier(1, true);
	public static final Tier TWO = new Tier(2, false);
	public static final Tier THREE = new Tier(3, true);
	public static final Tier FOUR = new Tier(4, false);
	public static final Tier FIVE = new Tier(5, true);
	public static final Tier SIX = new Tier(6, false);
	public static final Tier SEVEN = new Tier(7, true);
	public static final Tier EIGHT = new Tier(8, false);
	public static final Tier NINE = new Tier(9, true);
	public static final Tier TEN = new Tier(10, false);
	public static final Tier TEN_ALT = new Tier(10, true);


	/**
	 * Array index equals rank for ZERO through TEN, which next() depends on; TEN_ALT sits at index
	 * 11.
	 */
	public static final Tier[] VALUES = new Tier[]{ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, TEN_ALT};

	/**
	 * Whether {@link #next()} keeps this tier instead of advancing.
	 */
	public final boolean capped;

	/**
	 * Numeric position; {@code TEN_ALT} shares its rank with {@code TEN}.
	 */
	public final int rank;

	private Tier(int rank, boolean capped) {
		this.rank = rank;
		this.capped = capped;
	}

	/**
	 * @return true if this tier ranks below the given one, or has the same rank and is
	 * not capped ({@code NINE} counts as not capped here)
	 */
	public boolean atMost(Tier tier) {
		// && binds tighter than ||, so this is: lower rank, or same rank and (uncapped or NINE).
		return this.rank < tier.rank || (!this.capped || this.NINE == this) && this.rank == tier.rank;
	}

	/**
	 * @return next tier, or this tier if it is capped
	 */
	public Tier next() {
		if (this.capped) {
			return this;
		}
		// Example: TEN is uncapped, so TEN.next() reads VALUES[11] and returns TEN_ALT, which is
		// capped.
		return VALUES[this.rank + 1];
	}
}
