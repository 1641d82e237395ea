/*
 * Binds a ConstraintLayout screen with a top bar, a WebView inside a RelativeLayout container, a
 * nested ConstraintLayout and nine text views. inflate produces the tree, attaches it when asked,
 * and hands the root to bind. bind resolves thirteen views in a fixed order and constructs the
 * binding only after every lookup succeeds. Because bind accepts any View, it also serves trees
 * inflated elsewhere, as long as the root is a ConstraintLayout.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class WebPageBinding implements ViewBinding {
    /**
     * This is the root as passed to bind. It is distinct from contentLayout, which is a child
     * ConstraintLayout found by ID.
     */
    private final ConstraintLayout rootView;

    public final TextView nameText;

    public final TextView phoneText;

    public final TextView emailText;

    public final TextView addressText;

    public final TextView remarkText;

    public final TextView timeText;

    public final TextView statusText;

    public final TextView amountText;

    public final TextView codeText;

    public final ConstraintLayout contentLayout;

    public final RelativeLayout webContainer;

    public final TopBar topBar;

    /**
     * The binding configures nothing on the WebView and only stores the reference.
     */
    public final WebView webView;

    private WebPageBinding(ConstraintLayout rootView, TextView nameText, TextView phoneText,
            TextView emailText, TextView addressText, TextView remarkText, TextView timeText,
            TextView statusText, TextView amountText, TextView codeText,
            ConstraintLayout contentLayout, RelativeLayout webContainer, TopBar topBar,
            WebView webView) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.addressText = addressText;
        this.remarkText = remarkText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.amountText = amountText;
        this.codeText = codeText;
        this.contentLayout = contentLayout;
        this.webContainer = webContainer;
        this.topBar = topBar;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets default layout params.
     */
    public static WebPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null.
     */
    public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only informs the layout params here. Attaching happens in the branch below, once.
        View root = inflater.inflate(2131558482, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebPageBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each of the thirteen lookups sets id first, so a break leaves it naming the failing
        // view, and the views after it are not checked.
        missingId: {
            id = 2131362940;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131362979;
            TextView phoneText = rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            // This ID matches the one GridCardBinding binds as its subtitle. Reuse across layouts
            // works because each lookup searches only the given root's tree.
            id = 2131362991;
            TextView emailText = rootView.findViewById(id);
            if (emailText == null) {
                break missingId;
            }

            id = 2131363096;
            TextView addressText = rootView.findViewById(id);
            if (addressText == null) {
                break missingId;
            }

            id = 2131363108;
            TextView remarkText = rootView.findViewById(id);
            if (remarkText == null) {
                break missingId;
            }

            id = 2131363109;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363132;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = 2131363212;
            TextView codeText = rootView.findViewById(id);
            if (codeText == null) {
                break missingId;
            }

            // ContainerBinding treats this same ID as an included layout, but here it is a plain
            // ConstraintLayout. Each binding types the ID by its own layout.
            id = 2131363377;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363425;
            RelativeLayout webContainer = rootView.findViewById(id);
            if (webContainer == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The WebView is checked last, so if several views are absent, the message names the
            // earliest one in this order.
            id = 2131363548;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout. contentLayout being one
            // does not satisfy it.
            return new WebPageBinding((ConstraintLayout) rootView, nameText, phoneText, emailText,
                    addressText, remarkText, timeText, statusText, amountText, codeText,
                    contentLayout, webContainer, topBar, webView);
        }
        // The message is built from the resource name, so the failure names the view's entry
        // rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
