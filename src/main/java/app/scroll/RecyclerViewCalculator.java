package app.scroll;

/**
 * The RecyclerView scroll calculator as the refresh scroll listener names it: topState and
 * bottomState are the extra space above and below the list content that it passes on, shared by
 * all lists.
 */
public class RecyclerViewCalculator extends blurcalc.RecyclerViewCalculator {
    public static int topState = 0;
    public static int bottomState = 0;
}
