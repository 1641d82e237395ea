/*
 * Base activity for the app's native pages. attachBaseContext applies the app language to the base
 * context, and onCreate then sets up four things in order: a LayoutInflater factory that forces
 * left-to-right text, the status bar colour, a single reusable Toast, and EventBus registration.
 * onDestroy removes the EventBus registration. onResume and onPause flip the resumed flag and
 * report the page to MobclickAgent analytics.
 */
package com.gartera.chiease.page.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.LayoutInflaterCompat;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.util.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends com.common.lib.app.BaseActivity {

    /**
     * True from onResume until the next onPause; isPageResumed reads it.
     */
    protected boolean resumed;
    /**
     * Created once in onCreate and reused by every show method, so a new message replaces the text
     * of the one on screen. It is null before onCreate.
     */
    private Toast toast = null;

    // Forces left-to-right text direction on every inflated TextView
    private void installLayoutFactory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // Creation is handed to the activity's delegate, so only the resulting view is
                    // adjusted and other views pass through unchanged.
                    View view = getDelegate().createView(parent, name, context, attrs);
                    if (view instanceof TextView) {
                        view.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                    return view;
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Returning null for the three-argument form lets the inflater fall back to
                    // its own view creation.
                    return null;
                }
            });
        }
    }

    private void applyStatusBar() {
        // If the theme asks for a translucent status bar, the colour is left alone.
        TypedArray type = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        boolean flag = type.getBoolean(0, false);
        type.recycle();
        if (!flag) {
            int statusBarColor = getStatusBarColor();
            // A subclass that returns 0 opts out of colouring the status bar.
            if (statusBarColor != 0) {
                StatusBarHelper.setStatusBarColor(getWindow(), statusBarColor);
            }
        }
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.user_info_bg_color);
    }


    public boolean isPageResumed() {
        return resumed;
    }

    public void showToastRes(final int resid) {
        showToast(getString(resid));
    }

    public void showToastResWithDuration(final int resid, int duration) {
        showToastWithDuration(getString(resid), duration);
    }

    /**
     * Always uses the short duration, whatever the last call to showToastWithDuration set.
     */
    public void showToast(CharSequence text) {
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToastWithDuration(CharSequence text, int duration) {
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // On N and above, the chosen locale is written into the base context's configuration
        // before super receives it, so resources resolved by this activity use that language.
        // Below N, the base context is passed on unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = AppLanguage.current().getLocale();
            Configuration config = base.getResources().getConfiguration();
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, because a LayoutInflater accepts only one factory
        // and a second setFactory2 call throws.
        installLayoutFactory();
        super.onCreate(savedInstanceState);
        applyStatusBar();
        // Created with empty text and not shown yet, which is why the ShowToast lint check is
        // suppressed.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Registering lets subscriber methods in subclasses receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void applyLocale() {
        super.applyLocale();
        // The language is reapplied only when one has been saved in preferences. An empty value
        // keeps whatever super.applyLocale set.
        if (!TextUtils.isEmpty(PrefsUtil.getLanguage(this))) {
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
        }
    }

}
