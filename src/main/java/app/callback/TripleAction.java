/*
 * Callback that takes three values and returns nothing.
 */
package app.callback;

/**
 * 声明一组对象行为，没有返回值<br>
 */
@FunctionalInterface
public interface TripleAction<T, U, V> {
    void accept(T t, U u, V v);
}
