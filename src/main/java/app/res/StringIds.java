/*
 * Integer resource ids for the timeout, server and network error messages that ErrorReporter
 * shows.
 */
package app.res;

/**
 * 资源Id容器类，显式声明用到的资源ID
 */
public final class StringIds {
    public static final int timeoutMessageId = 2131887075;
    public static final int serverErrorMessageId = 2131887076;
    public static final int networkErrorMessageId = 2131887077;

}
