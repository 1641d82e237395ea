package com.gartera.chiease.page.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gartera.chiease.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Temporary probe (c78): which layouts log "Invalid ID 0x00000000.". */
@RunWith(RobolectricTestRunner.class)
public class TmpC78ProbeTest {
    @Test
    public void probe() throws Exception {
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        LayoutInflater inf = LayoutInflater.from(a);
        for (Field f : R.layout.class.getFields()) {
            System.err.println("PROBE-LAYOUT " + f.getName());
            System.err.flush();
            try {
                inf.inflate(f.getInt(null), parent, false);
            } catch (Throwable t) {
                System.err.println("PROBE-FAIL " + f.getName() + " " + t);
            }
            System.err.flush();
        }
        System.err.println("PROBE-END");
    }
}
