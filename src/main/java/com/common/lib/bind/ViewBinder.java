/*
 * Injects views into annotated fields by reflection and attaches click listeners for annotated
 * methods, looking views up by id under the given root. Classes are walked from the target's own
 * class up to, but not including, Object, so inherited private members are bound too. For a view
 * wired at several levels, the superclass's listener is set last and replaces the subclass's.
 */
package com.common.lib.bind;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets the @BindView fields of a target and wires its @OnViewClick and @OnClick methods to the
 * views found under a root, walking up the target's classes.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static void bindView(final Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                // A view not found under the root leaves the field unchanged and gets no click
                // listener.
                View view = root.findViewById(bind.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // The click flag is ignored unless the target itself implements
                // View.OnClickListener.
                if (bind.click() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                int[] ids = clickIds(method);
                if (ids == null) {
                    continue;
                }
                method.setAccessible(true);
                // One listener per method, shared by all its ids.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(target, method, v);
                    }
                };
                for (int id : ids) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static int[] clickIds(Method method) {
        OnViewClick click = method.getAnnotation(OnViewClick.class);
        if (click != null) {
            return click.value();
        }
        OnClick onClick = method.getAnnotation(OnClick.class);
        // A method carrying both annotations uses only OnViewClick's ids.
        return onClick != null ? onClick.value() : null;
    }

    private static void invoke(Object target, Method method, View v) {
        try {
            // Any method with parameters is called with the clicked view as its single argument.
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unchecked exceptions from the handler are rethrown unwrapped; checked ones and
            // errors are wrapped in IllegalStateException.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
