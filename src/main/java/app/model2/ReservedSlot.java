/*
 * Empty class with no members beyond the default constructor.
 */
package app.model2;

public class ReservedSlot {
}
