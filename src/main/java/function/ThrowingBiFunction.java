package function;

/**
 * 代表一個兩個參數的 function
 * @param <T> the type of param1
 * @param <U> the type of param2
 * @param <R> the type of result
 * @param <E> the type of exception
 */
@FunctionalInterface
    public interface ThrowingBiFunction<T, U, R, E extends Throwable> {

    /**
     * apply declares throws E, so implementations can throw checked exceptions of type E from it.
     */
    R apply(T t, U u) throws E;
    }
