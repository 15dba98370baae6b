/*
 * Static helper that returns a supplier's value, or null when the supplier itself is null.
 */
package function;

import java.util.function.Supplier;

public class Suppliers {


    private static Supplier NULL_SUPPLIER = () -> nullSupplier();


    public static <T> T getOrNull(Supplier<T> supplier) {
        return supplier == null ? null : supplier.get();
    }

    private static Object nullSupplier() {
        return null;
    }


}
