package app.callback;

/**
 * Single abstract method, so lambdas and method references fit.
 */
@FunctionalInterface
public interface Transformer<T, R> {
    /**
     * 转换对象
     *
     * @param t 原始对象
     * @return 转换后的对象
     */
    R apply(T t);
}
