package function;

/**
 * 二元消費器
 * @param <T> the type of objects
 * @param <U> the type of objects
 * @param <E> the type of exceptions
 */
@FunctionalInterface
public interface ThrowingBiConsumer<T, U, E extends Throwable> {

    /**
     * 处理两个参数
     * @param t t值
     * @param u u值
     */
    void accept(T t, U u) throws E;


}
