/*
 * Callback that takes one value and returns nothing.
 */
package app.callback;

/**
 * 声明一对象行为，没有返回值
 */
@FunctionalInterface
public interface Action<T> {
    void accept(T t);
}
