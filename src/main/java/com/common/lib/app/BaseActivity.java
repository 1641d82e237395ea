/*
 * Forwards resume, pause, destroy, activity results and permission results to registered
 * ActivityListener objects, and binds annotated fields and clicks through ViewBinder each time
 * content is set. Listeners are called after the framework's own handling, in the order they were
 * added, over a copy of the list, and all are dropped on destroy.
 */
package com.common.lib.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.common.lib.bind.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands its lifecycle to added ActivityListeners and binds the annotated views of its content.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final List<ActivityListener> listeners = new ArrayList<>();

    /**
     * The BaseActivity that a context is or wraps, or null.
     */
    public static BaseActivity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around an activity, until one is
        // a BaseActivity; a chain that ends in a non-wrapper base, as an application context does,
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void addActivityListener(ActivityListener listener) {
        // Adding the same listener twice (by equals) keeps one entry, so it is called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeActivityListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy, so listeners may remove themselves while being called.
     */
    private List<ActivityListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * Sets the locale of the resources; subclasses apply the user's language.
     */
    protected void applyLocale() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the locale is already set when the framework and
        // subclasses create views from resources.
        applyLocale();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A layout id gives no root view, so the window's decor view, which holds the inflated
        // content, is searched.
        ViewBinder.bindView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewBinder.bindView(this, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityListener l : listeners()) {
            l.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListener l : listeners()) {
            l.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityListener l : listeners()) {
            l.onDestroy();
        }
        // Cleared after the destroy calls so the finished activity keeps no listener references.
        listeners.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityListener l : listeners()) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityListener l : listeners()) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
