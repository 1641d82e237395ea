/*
 * Exposes the dialog_view id from the generated R class as a constant.
 */
package app.res;

/**
 * 显式声明用到的资源ID
 */
public final class ViewIds {
    public static final int dialogViewId = R.id.dialog_view;
}
