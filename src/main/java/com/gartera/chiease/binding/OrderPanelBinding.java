/*
 * Binds an order panel under a ConstraintLayout root: 19 child views, including a RecyclerView, a
 * TopBar and 13 text views, plus a nested binding for an included layout. inflate goes through
 * inflateAttached with no parent; inflateAttached inflates a fixed layout resource, may add it to
 * a parent, and calls bind. bind resolves the children in a set order, the first two by IDs taken
 * from library R classes and the rest by literal IDs, and wraps the last view it finds with
 * ExpressVideoBinding.bind before building the object. The first lookup that returns null stops
 * bind with an exception naming that ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.R;

public final class OrderPanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView addressText;

    public final TextView codeText;

    public final LinearLayout containerLayout;

    public final TextView countText;

    public final TextView dateText;

    public final ConstraintLayout innerLayout;

    public final LinearLayout footerLayout;

    public final View lineView;

    public final TextView moneyText;

    public final TextView nameText;

    public final TextView orderText;

    public final TextView phoneText;

    public final TextView priceText;

    public final TextView remarkText;

    public final RecyclerView recyclerView;

    public final TopBar topBar;

    public final TextView statusText;

    /**
     * Unlike the other fields, this is a binding object rather than a view; the included layout's
     * own children are reached through it.
     */
    public final ExpressVideoBinding stateInclude;

    public final TextView timeText;

    public final TextView typeText;

    /**
     * Stores references only; non-null values rest on bind's checks. The parameter order matches
     * the argument order of the single call in bind, and a new view must keep the two in step.
     */
    private OrderPanelBinding(ConstraintLayout rootView, LinearLayout containerLayout, View lineView, RecyclerView recyclerView, TextView nameText, TextView phoneText, TextView addressText, TextView priceText, TextView countText, TextView dateText, TextView statusText, TextView typeText, TextView remarkText, TextView moneyText, TextView orderText, TextView timeText, TextView codeText, ConstraintLayout innerLayout, LinearLayout footerLayout, TopBar topBar, ExpressVideoBinding stateInclude) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.lineView = lineView;
        this.recyclerView = recyclerView;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.priceText = priceText;
        this.countText = countText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.typeText = typeText;
        this.remarkText = remarkText;
        this.moneyText = moneyText;
        this.orderText = orderText;
        this.timeText = timeText;
        this.codeText = codeText;
        this.innerLayout = innerLayout;
        this.footerLayout = footerLayout;
        this.topBar = topBar;
        this.stateInclude = stateInclude;
    }

    public static OrderPanelBinding bind(View rootView) {
        // The first two IDs are read from library R classes instead of being written as literals.
        // findViewById compares integers only, so the views in this layout must carry those same
        // resource IDs.
        int i = R.id.container;
        // findViewById has a generic return type, so the assignment infers LinearLayout with no
        // written cast. The cast still happens, and a view of another class with this ID throws
        // ClassCastException here rather than being treated as missing.
        LinearLayout containerLayout = rootView.findViewById(i);
        if (containerLayout != null) {
            i = com.sobot.chat.R.id.line;
            View lineView = rootView.findViewById(i);
            if (lineView != null) {
                i = 2131362288;
                RecyclerView recyclerView = rootView.findViewById(i);
                if (recyclerView != null) {
                    i = 2131362894;
                    TextView nameText = rootView.findViewById(i);
                    if (nameText != null) {
                        i = 2131362896;
                        TextView phoneText = rootView.findViewById(i);
                        if (phoneText != null) {
                            i = 2131362981;
                            TextView addressText = rootView.findViewById(i);
                            if (addressText != null) {
                                i = 2131362986;
                                TextView priceText = rootView.findViewById(i);
                                if (priceText != null) {
                                    i = 2131363005;
                                    TextView countText = rootView.findViewById(i);
                                    if (countText != null) {
                                        i = 2131363071;
                                        TextView dateText = rootView.findViewById(i);
                                        if (dateText != null) {
                                            i = 2131363098;
                                            TextView statusText = rootView.findViewById(i);
                                            if (statusText != null) {
                                                i = 2131363102;
                                                TextView typeText = rootView.findViewById(i);
                                                if (typeText != null) {
                                                    i = 2131363195;
                                                    TextView remarkText = rootView.findViewById(i);
                                                    if (remarkText != null) {
                                                        i = 2131363196;
                                                        TextView moneyText = rootView.findViewById(i);
                                                        if (moneyText != null) {
                                                            i = 2131363204;
                                                            TextView orderText = rootView.findViewById(i);
                                                            if (orderText != null) {
                                                                i = 2131363212;
                                                                TextView timeText = rootView.findViewById(i);
                                                                if (timeText != null) {
                                                                    i = 2131363218;
                                                                    TextView codeText = rootView.findViewById(i);
                                                                    if (codeText != null) {
                                                                        i = 2131363377;
                                                                        ConstraintLayout innerLayout = rootView.findViewById(i);
                                                                        if (innerLayout != null) {
                                                                            i = 2131363382;
                                                                            LinearLayout footerLayout = rootView.findViewById(i);
                                                                            if (footerLayout != null) {
                                                                                i = 2131363513;
                                                                                TopBar topBar = rootView.findViewById(i);
                                                                                if (topBar != null) {
                                                                                    i = 2131363518;
                                                                                    // The included layout's root is fetched as a plain
                                                                                    // View under this ID; here only its presence is
                                                                                    // checked.
                                                                                    View view = rootView.findViewById(i);
                                                                                    if (view != null) {
                                                                                        // Whatever ExpressVideoBinding.bind does with that
                                                                                        // view, including any failure of its own, happens
                                                                                        // before this binding is constructed. An exception
                                                                                        // from it therefore propagates, and no
                                                                                        // OrderPanelBinding is returned.
                                                                                        ExpressVideoBinding stateInclude = ExpressVideoBinding.bind(view);
                                                                                        // Reached only when all 20 lookups succeeded; the
                                                                                        // ConstraintLayout cast throws ClassCastException
                                                                                        // for a root of another class.
                                                                                        return new OrderPanelBinding((ConstraintLayout) rootView, containerLayout, lineView, recyclerView, nameText, phoneText, addressText, priceText, countText, dateText, statusText, typeText, remarkText, moneyText, orderText, timeText, codeText, innerLayout, footerLayout, topBar, stateInclude);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i was set to the missing view's ID before its failed lookup. For example, if phoneText
        // is absent, the message names phoneText's ID even though containerLayout, lineView,
        // recyclerView and nameText were found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Passes no parent and false, so the view is returned unattached and without parent
     * LayoutParams.
     */
    public static OrderPanelBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself. When z is true the view is added to root
     * afterwards, which needs a non-null root, and bind then runs on the attached view.
     */
    public static OrderPanelBinding inflateAttached(LayoutInflater inflater, ViewGroup root, boolean z) {
        View view = inflater.inflate(2131558560, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same ConstraintLayout that bind cast; the narrower return type saves callers a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
