package app.scroll;

/**
 * The extra space above (topState) and below (bottomState) the list content that the refresh
 * scroll listener passes to its calculator, shared by all lists.
 */
public class RecyclerViewCalculator {
    public static int topState = 0;
    public static int bottomState = 0;
}
