package com.gartera.chiease.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every view binding inflates its own layout and finds each view it binds, of the bound type. A
 * binding whose layout lacks a view throws "Missing required view", one with a view of another
 * type throws ClassCastException. Bindings without an inflate method are bound through the layouts
 * that include them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesOnItsLayout() throws Exception {
        // An activity with the AppCompat theme, which the AppCompat and material views need, and
        // a fragment manager for the layouts that hold fragments.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        Context context = controller.setup().get();
        LayoutInflater inflater = controller.get().getLayoutInflater();
        // The compiled bindings: every class file of this package in the output directories.
        Set<String> names = new TreeSet<>();
        for (URL dir : Collections.list(getClass().getClassLoader().getResources("com/gartera/chiease/binding"))) {
            for (String name : new File(dir.toURI()).list()) {
                if (name.endsWith(".class") && !name.contains("$")) {
                    names.add(name.substring(0, name.length() - 6));
                }
            }
        }
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : names) {
            Class<?> cls = Class.forName("com.gartera.chiease.binding." + name);
            if (!ViewBinding.class.isAssignableFrom(cls)) {
                continue;
            }
            for (Method m : cls.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                boolean attached = p.length == 3 && p[2] == boolean.class;
                boolean merged = p.length == 2;
                if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != cls
                        || p.length < 2 || p[0] != LayoutInflater.class || p[1] != ViewGroup.class
                        || !(attached || merged)) {
                    continue;
                }
                FrameLayout parent = new FrameLayout(context);
                try {
                    if (attached) {
                        m.invoke(null, inflater, parent, false);
                    } else {
                        m.invoke(null, inflater, parent);
                    }
                    inflated++;
                } catch (InvocationTargetException e) {
                    failures.add(cls.getSimpleName() + ": " + e.getCause());
                }
                break;
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(inflated > 100);
    }
}
