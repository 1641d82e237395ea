/*
 * Binds a web page screen with a ConstraintLayout root and keeps references to nine children: a
 * Space, four text views, a divider, a nested ConstraintLayout, a TopBar and a WebView. Both
 * inflate overloads create the layout and pass the root to bind. bind fetches the children in a
 * set order, and the WebView is fetched last. bind returns the holder only when all nine were
 * found, and otherwise throws with the resource name of the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class WebPageBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout bottomLayout;

    public final View divider;

    public final TextView subtitleText;

    /**
     * Typed as a Space. bind finds it first, under the line1 constant of the imported R class
     * rather than a numeric id.
     */
    public final Space line1;

    public final TextView titleText;

    public final TextView contentText;

    public final TextView footerText;

    /**
     * The WebView is the last required child. It is found only after every other lookup has
     * succeeded.
     */
    public final WebView webView;

    public final TopBar topBar;

    /**
     * Parameters follow bind's lookup order, and the TopBar argument is stored in the topBar
     * field.
     */
    private WebPageBinding2(ConstraintLayout root,
                            Space line1,
                            TextView titleText,
                            TextView subtitleText,
                            TextView contentText,
                            TextView footerText,
                            View divider,
                            ConstraintLayout bottomLayout,
                            TopBar topBarText,
                            WebView webView) {
        this.root = root;
        this.line1 = line1;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
        this.footerText = footerText;
        this.divider = divider;
        this.bottomLayout = bottomLayout;
        this.topBar = topBarText;
        this.webView = webView;
    }

    @NonNull
    public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558489, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebPageBinding2 bind(@NonNull View rootView) {
        // This first id comes from the R class import rather than a literal. A missing Space here
        // makes the exception report the resource name of that constant.
        int id = R.id.line1;
        Space line1 = rootView.findViewById(id);
        if (line1 != null) {
            id = 2131362863;
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                // From here on, id follows each of the next seven lookups. For example, if the top
                // bar is found but the WebView is not, the final id is what gets reported.
                id = 2131363108;
                TextView subtitleText = rootView.findViewById(id);
                if (subtitleText != null) {
                    id = 2131363109;
                    TextView contentText = rootView.findViewById(id);
                    if (contentText != null) {
                        id = 2131363157;
                        TextView footerText = rootView.findViewById(id);
                        if (footerText != null) {
                            id = 2131363296;
                            View divider = rootView.findViewById(id);
                            if (divider != null) {
                                id = 2131363377;
                                ConstraintLayout bottomLayout = rootView.findViewById(id);
                                if (bottomLayout != null) {
                                    id = 2131363513;
                                    TopBar topBarText = rootView.findViewById(id);
                                    if (topBarText != null) {
                                        id = 2131363548;
                                        WebView webView = rootView.findViewById(id);
                                        if (webView != null) {
                                            // Runs only when all nine lookups succeeded. The root
                                            // must be a ConstraintLayout, or this cast throws
                                            // ClassCastException.
                                            return new WebPageBinding2((ConstraintLayout) rootView, line1, titleText, subtitleText, contentText, footerText, divider, bottomLayout, topBarText, webView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The one exit for any null lookup. The message carries the resource name of the id that
        // was set last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
