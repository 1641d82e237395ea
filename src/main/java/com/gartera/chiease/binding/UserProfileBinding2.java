/*
 * Wraps an inflated activity_user_profile2 layout in an object whose public final fields hold its
 * required child views, so callers reach each view without their own lookups. Use starts with one
 * of the two inflate methods, which inflate the layout and pass its root to bind; bind can also be
 * called directly on a root view that already exists. bind looks up 39 ids in a fixed order, stops
 * at the first one that comes back null and throws a NullPointerException naming that id, so an
 * instance is only built when every looked-up view is present. The one included layout is wrapped
 * in its own SingleTextBinding, and once built none of the fields change.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.GradientRingProgressView;
import com.gartera.chiease.view.TopBar;

/**
 * A view binding class for the 'activity_user_profile2.xml'.
 */
public final class UserProfileBinding2 implements ViewBinding {

    /**
     * The root view.
     */
    private final RelativeLayout rootView;

    /**
     * A published view of id 'avatarView'.
     * com.common.lib.widget.CircularImageView
     */
    public final CircularImageView avatarView;

    /**
     * A published view of id 'imageTop'.
     * android.widget.ImageView
     */
    public final ImageView imageTop;

    /**
     * A published view of id 'imageBottom'.
     * android.widget.ImageView
     */
    public final ImageView imageBottom;

    /**
     * A published view of id 'imageStart'.
     * android.widget.ImageView
     */
    public final ImageView imageStart;

    /**
     * A published view of id 'scrollView'.
     * androidx.core.widget.NestedScrollView
     */
    public final NestedScrollView scrollView;

    /**
     * A published view of id 'textTitle'.
     * android.widget.TextView
     */
    public final TextView textTitle;

    /**
     * A published view of id 'textSubtitle'.
     * android.widget.TextView
     */
    public final TextView textSubtitle;

    /**
     * A published view of id 'textName'.
     * android.widget.TextView
     */
    public final TextView textName;

    /**
     * A published view of id 'textBio'.
     * android.widget.TextView
     */
    public final TextView textBio;

    /**
     * A published view of id 'textLevel'.
     * android.widget.TextView
     */
    public final TextView textLevel;

    /**
     * A published view of id 'textScore'.
     * android.widget.TextView
     */
    public final TextView textScore;

    /**
     * A published view of id 'textRank'.
     * android.widget.TextView
     */
    public final TextView textRank;

    /**
     * A published view of id 'textFollowers'.
     * android.widget.TextView
     */
    public final TextView textFollowers;

    /**
     * A published view of id 'textFollowing'.
     * android.widget.TextView
     */
    public final TextView textFollowing;

    /**
     * A published view of id 'textPosts'.
     * android.widget.TextView
     */
    public final TextView textPosts;

    /**
     * A published view of id 'textLikes'.
     * android.widget.TextView
     */
    public final TextView textLikes;

    /**
     * A published view of id 'textComments'.
     * android.widget.TextView
     */
    public final TextView textComments;

    /**
     * A published view of id 'textShares'.
     * android.widget.TextView
     */
    public final TextView textShares;

    /**
     * A published view of id 'textViews'.
     * android.widget.TextView
     */
    public final TextView textViews;

    /**
     * A published view of id 'textTags'.
     * android.widget.TextView
     */
    public final TextView textTags;

    /**
     * A published view of id 'textDate'.
     * android.widget.TextView
     */
    public final TextView textDate;

    /**
     * A published view of id 'textLocation'.
     * android.widget.TextView
     */
    public final TextView textLocation;

    /**
     * A published view of id 'textStatus'.
     * android.widget.TextView
     */
    public final TextView textStatus;

    /**
     * A published view of id 'textExtra'.
     * android.widget.TextView
     */
    public final TextView textExtra;

    /**
     * A published view of id 'textFooter'.
     * android.widget.TextView
     */
    public final TextView textFooter;

    /**
     * A published view of id 'textHint'.
     * android.widget.TextView
     */
    public final TextView textHint;

    /**
     * A published view of id 'dividerTop'.
     * android.view.View
     */
    public final View dividerTop;

    /**
     * A published view of id 'dividerBottom'.
     * android.view.View
     */
    public final View dividerBottom;

    /**
     * A published view of id 'barrier'.
     * androidx.constraintlayout.widget.Barrier
     */
    public final Barrier barrier;

    /**
     * A published view of id 'spacer'.
     * android.widget.Space
     */
    public final Space spacer;

    /**
     * A published view of id 'progressRing'.
     * com.gartera.chiease.view.GradientRingProgressView
     */
    public final GradientRingProgressView progressRing;

    /**
     * A published view of id 'progressRingSecondary'.
     * com.gartera.chiease.view.GradientRingProgressView
     */
    public final GradientRingProgressView progressRingSecondary;

    /**
     * The included layout of id 'statsInclude'.
     * com.gartera.chiease.binding.SingleTextBinding
     */
    public final SingleTextBinding statsInclude;

    /**
     * A published view of id 'rootContainer'.
     * android.widget.RelativeLayout
     */
    public final RelativeLayout rootContainer;

    /**
     * A published view of id 'constraintContainer'.
     * androidx.constraintlayout.widget.ConstraintLayout
     */
    public final ConstraintLayout constraintContainer;

    /**
     * A published view of id 'groupPrimary'.
     * androidx.constraintlayout.widget.Group
     */
    public final Group groupPrimary;

    /**
     * A published view of id 'groupSecondary'.
     * androidx.constraintlayout.widget.Group
     */
    public final Group groupSecondary;

    /**
     * A published view of id 'linearContainer'.
     * android.widget.LinearLayout
     */
    public final LinearLayout linearContainer;

    /**
     * A published view of id 'topBar'.
     * com.gartera.chiease.view.TopBar
     */
    public final TopBar topBar;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null. The parameter order must match the argument list of the new expression at the end
     * of bind: many parameters share a type, so swapping two of them would still compile and would
     * quietly give two fields each other's views.
     */
    private UserProfileBinding2(RelativeLayout rootView, CircularImageView avatarView,
                                ImageView imageTop, ImageView imageBottom, ImageView imageStart,
                                NestedScrollView scrollView, TextView textTitle,
                                TextView textSubtitle, TextView textName, TextView textBio,
                                TextView textLevel, TextView textScore, TextView textRank,
                                TextView textFollowers, TextView textFollowing, TextView textPosts,
                                TextView textLikes, TextView textComments, TextView textShares,
                                TextView textViews, TextView textTags, TextView textDate,
                                TextView textLocation, TextView textStatus, TextView textExtra,
                                TextView textFooter, TextView textHint, View dividerTop,
                                View dividerBottom, Barrier barrier, Space spacer,
                                GradientRingProgressView progressRing,
                                GradientRingProgressView progressRingSecondary,
                                SingleTextBinding statsInclude, RelativeLayout rootContainer,
                                ConstraintLayout constraintContainer, Group groupPrimary,
                                Group groupSecondary, LinearLayout linearContainer, TopBar topBar) {
        // The root is the same object bind received, after its cast to RelativeLayout; it is held
        // privately and reached only through getRoot.
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.imageStart = imageStart;
        this.scrollView = scrollView;
        // The 21 TextView parameters share one type, so the compiler cannot catch a mismatch; each
        // field is right only while the constructor's parameter order and bind's argument order
        // stay in step.
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textName = textName;
        this.textBio = textBio;
        this.textLevel = textLevel;
        this.textScore = textScore;
        this.textRank = textRank;
        this.textFollowers = textFollowers;
        this.textFollowing = textFollowing;
        this.textPosts = textPosts;
        this.textLikes = textLikes;
        this.textComments = textComments;
        this.textShares = textShares;
        this.textViews = textViews;
        this.textTags = textTags;
        this.textDate = textDate;
        this.textLocation = textLocation;
        this.textStatus = textStatus;
        this.textExtra = textExtra;
        this.textFooter = textFooter;
        this.textHint = textHint;
        // dividerTop and dividerBottom are typed as plain View, so only View methods are available
        // on them without a cast by the caller.
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        // barrier, groupPrimary and groupSecondary are ConstraintLayout helper objects; in that
        // library a Barrier takes its position from the views it references, and a Group's
        // visibility is applied to its referenced views.
        this.barrier = barrier;
        this.spacer = spacer;
        // progressRing and progressRingSecondary have the same type, so only the matching order in
        // bind and in this constructor keeps them from being exchanged.
        this.progressRing = progressRing;
        this.progressRingSecondary = progressRingSecondary;
        // statsInclude holds the nested binding object built by SingleTextBinding.bind, not the
        // included View itself; the views inside the include are reached through that object.
        this.statsInclude = statsInclude;
        // rootContainer is a separate field from rootView even though both are RelativeLayouts: it
        // comes from its own lookup under R.id.rootContainer, while rootView is whatever view was
        // passed to bind.
        this.rootContainer = rootContainer;
        this.constraintContainer = constraintContainer;
        this.groupPrimary = groupPrimary;
        this.groupSecondary = groupSecondary;
        this.linearContainer = linearContainer;
        // topBar is assigned last, matching its place as the final lookup in bind and the final
        // constructor argument.
        this.topBar = topBar;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout through a covariant return, so callers
     * get the concrete root class without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        // Never null, because bind only constructs an instance after calling methods on the view
        // it received, which would already have failed on null.
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#activity_user_profile2}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @return The new instance.
     */
    public static UserProfileBinding2 inflate(LayoutInflater inflater) {
        // Passes a null parent with attach false, so the inflated root gets no LayoutParams from a
        // parent and nothing is added anywhere; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding for '{@link R.layout#activity_user_profile2}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static UserProfileBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attach) {
        // attachToRoot is always false here: a non-null parent only supplies LayoutParams for the
        // inflated root, and attaching is done separately below so that the view passed to bind is
        // the layout's own root rather than the parent, which inflate returns when attachToRoot is
        // true.
        final View view = inflater.inflate(R.layout.activity_user_profile2, parent, false);
        // When attach is true the parent must be non-null, because parent.addView is called on it
        // directly.
        if (attach) {
            // The view is added before bind runs, so if bind then throws for a missing id, the
            // view has already been added to the parent.
            parent.addView(view);
        }
        // All lookups happen on the freshly inflated view; any exception from bind passes
        // unchanged to the caller of inflate.
        return bind(view);
    }

    /**
     * Binds the provided view and constructs a matching binding class.
     *
     * @param view The view to bind.
     * @return The new instance.
     */
    public static UserProfileBinding2 bind(View view) {
        // resId always holds the id of the lookup most recently attempted; after a failed lookup
        // it is the id that came back null, which is the one the message at the end reports.
        int resId;

        // Each lookup is nested inside the previous one's null check, so at most one missing id is
        // reported per call: if both imageTop and textBio were absent, the chain would stop at
        // imageTop and only R.id.imageTop would be named.
        resId = R.id.avatarView;
        // findViewById checks the view it is called on and then its descendants, returning a match
        // or null; the generic result is cast to the declared type on assignment, so a view of
        // another class under this id fails with ClassCastException rather than the missing-view
        // message.
        final CircularImageView avatarView = view.findViewById(resId);
        if (avatarView != null) {
            resId = R.id.imageTop;
            final ImageView imageTop = view.findViewById(resId);
            if (imageTop != null) {
                resId = R.id.imageBottom;
                final ImageView imageBottom = view.findViewById(resId);
                if (imageBottom != null) {
                    resId = R.id.imageStart;
                    final ImageView imageStart = view.findViewById(resId);
                    if (imageStart != null) {
                        // Lookups search the whole tree below view, not only its direct children,
                        // so views placed inside scrollView are still found from the root.
                        resId = R.id.scrollView;
                        final NestedScrollView scrollView = view.findViewById(resId);
                        if (scrollView != null) {
                            resId = R.id.textTitle;
                            final TextView textTitle = view.findViewById(resId);
                            if (textTitle != null) {
                                resId = R.id.textSubtitle;
                                final TextView textSubtitle = view.findViewById(resId);
                                if (textSubtitle != null) {
                                    resId = R.id.textName;
                                    final TextView textName = view.findViewById(resId);
                                    if (textName != null) {
                                        // Every step repeats the same pattern of set resId, look
                                        // up, test for null; adding a view means inserting one
                                        // more step in the nesting, a matching constructor
                                        // parameter and field, and the argument in the new
                                        // expression at the same position.
                                        resId = R.id.textBio;
                                        final TextView textBio = view.findViewById(resId);
                                        if (textBio != null) {
                                            resId = R.id.textLevel;
                                            final TextView textLevel = view.findViewById(resId);
                                            if (textLevel != null) {
                                                // The same R.id.textScore id is also looked up by
                                                // HeaderListBinding, so a match here proves only
                                                // that a TextView with this id exists somewhere
                                                // under view, not which layout it came from.
                                                resId = R.id.textScore;
                                                final TextView textScore = view.findViewById(resId);
                                                if (textScore != null) {
                                                    resId = R.id.textRank;
                                                    final TextView textRank = view.findViewById(resId);
                                                    if (textRank != null) {
                                                        resId = R.id.textFollowers;
                                                        final TextView textFollowers = view.findViewById(resId);
                                                        if (textFollowers != null) {
                                                            resId = R.id.textFollowing;
                                                            final TextView textFollowing = view.findViewById(resId);
                                                            if (textFollowing != null) {
                                                                resId = R.id.textPosts;
                                                                final TextView textPosts = view.findViewById(resId);
                                                                if (textPosts != null) {
                                                                    resId = R.id.textLikes;
                                                                    final TextView textLikes = view.findViewById(resId);
                                                                    if (textLikes != null) {
                                                                        resId = R.id.textComments;
                                                                        final TextView textComments = view.findViewById(resId);
                                                                        if (textComments != null) {
                                                                            resId = R.id.textShares;
                                                                            final TextView textShares = view.findViewById(resId);
                                                                            if (textShares != null) {
                                                                                resId = R.id.textViews;
                                                                                final TextView textViews = view.findViewById(resId);
                                                                                if (textViews != null) {
                                                                                    resId = R.id.textTags;
                                                                                    final TextView textTags = view.findViewById(resId);
                                                                                    if (textTags != null) {
                                                                                        // With the example layout of lookups so far, a
                                                                                        // missing textDate means the twenty earlier lookups
                                                                                        // all succeeded and the seventeen after it never
                                                                                        // run, since the chain stops here with resId equal
                                                                                        // to R.id.textDate.
                                                                                        resId = R.id.textDate;
                                                                                        final TextView textDate = view.findViewById(resId);
                                                                                        if (textDate != null) {
                                                                                            resId = R.id.textLocation;
                                                                                            final TextView textLocation = view.findViewById(resId);
                                                                                            if (textLocation != null) {
                                                                                                resId = R.id.textStatus;
                                                                                                final TextView textStatus = view.findViewById(resId);
                                                                                                if (textStatus != null) {
                                                                                                    resId = R.id.textExtra;
                                                                                                    final TextView textExtra = view.findViewById(resId);
                                                                                                    if (textExtra != null) {
                                                                                                        resId = R.id.textFooter;
                                                                                                        final TextView textFooter = view.findViewById(resId);
                                                                                                        if (textFooter != null) {
                                                                                                            resId = R.id.textHint;
                                                                                                            final TextView textHint = view.findViewById(resId);
                                                                                                            if (textHint != null) {
                                                                                                                // dividerTop is declared as View, so any view class
                                                                                                                // carrying this id passes the lookup; only a null
                                                                                                                // result stops the chain.
                                                                                                                resId = R.id.dividerTop;
                                                                                                                final View dividerTop = view.findViewById(resId);
                                                                                                                if (dividerTop != null) {
                                                                                                                    resId = R.id.dividerBottom;
                                                                                                                    final View dividerBottom = view.findViewById(resId);
                                                                                                                    if (dividerBottom != null) {
                                                                                                                        // The Barrier helper is looked up from the root like
                                                                                                                        // every other view; the code does not check which
                                                                                                                        // container holds it or which views it references.
                                                                                                                        resId = R.id.barrier;
                                                                                                                        final Barrier barrier = view.findViewById(resId);
                                                                                                                        if (barrier != null) {
                                                                                                                            // Space is matched by id like any other view, with
                                                                                                                            // its type checked only by the implicit cast on
                                                                                                                            // assignment.
                                                                                                                            resId = R.id.spacer;
                                                                                                                            final Space spacer = view.findViewById(resId);
                                                                                                                            if (spacer != null) {
                                                                                                                                // The two ring lookups use different ids but the
                                                                                                                                // same type, so a layout that swapped those ids
                                                                                                                                // would bind without error and give each field the
                                                                                                                                // other ring.
                                                                                                                                resId = R.id.progressRing;
                                                                                                                                final GradientRingProgressView progressRing = view.findViewById(resId);
                                                                                                                                if (progressRing != null) {
                                                                                                                                    resId = R.id.progressRingSecondary;
                                                                                                                                    final GradientRingProgressView progressRingSecondary = view.findViewById(resId);
                                                                                                                                    if (progressRingSecondary != null) {
                                                                                                                                        // The included layout's root is looked up as a plain
                                                                                                                                        // View under this id; only its presence is checked
                                                                                                                                        // here, before it is passed on.
                                                                                                                                        resId = R.id.statsInclude;
                                                                                                                                        final View statsInclude = view.findViewById(resId);
                                                                                                                                        if (statsInclude != null) {
                                                                                                                                            // The nested binding is built right away, before the
                                                                                                                                            // six remaining lookups, so it is created even when
                                                                                                                                            // one of those later lookups fails and this method
                                                                                                                                            // throws instead of returning.
                                                                                                                                            final SingleTextBinding binding_statsInclude = SingleTextBinding.bind(statsInclude);

                                                                                                                                            // resId moves on only after the nested binding has
                                                                                                                                            // been built; the missing-view message below can
                                                                                                                                            // report only ids looked up directly by this method.
                                                                                                                                            resId = R.id.rootContainer;
                                                                                                                                            // If the root itself carried this id, this lookup
                                                                                                                                            // would return the root, because findViewById checks
                                                                                                                                            // the view it is called on before its children.
                                                                                                                                            final RelativeLayout rootContainer = view.findViewById(resId);
                                                                                                                                            if (rootContainer != null) {
                                                                                                                                                resId = R.id.constraintContainer;
                                                                                                                                                // constraintContainer, like barrier and the two
                                                                                                                                                // groups, is found from the root; the code does not
                                                                                                                                                // check how these views are nested relative to each
                                                                                                                                                // other.
                                                                                                                                                final ConstraintLayout constraintContainer = view.findViewById(resId);
                                                                                                                                                if (constraintContainer != null) {
                                                                                                                                                    resId = R.id.groupPrimary;
                                                                                                                                                    // A Group is looked up and stored like a view; in
                                                                                                                                                    // ConstraintLayout, changing its visibility is
                                                                                                                                                    // applied to the views it references.
                                                                                                                                                    final Group groupPrimary = view.findViewById(resId);
                                                                                                                                                    if (groupPrimary != null) {
                                                                                                                                                        resId = R.id.groupSecondary;
                                                                                                                                                        final Group groupSecondary = view.findViewById(resId);
                                                                                                                                                        if (groupSecondary != null) {
                                                                                                                                                            resId = R.id.linearContainer;
                                                                                                                                                            final LinearLayout linearContainer = view.findViewById(resId);
                                                                                                                                                            if (linearContainer != null) {
                                                                                                                                                                resId = R.id.topBar;
                                                                                                                                                                final TopBar topBar = view.findViewById(resId);
                                                                                                                                                                // Reaching this check with topBar present means all
                                                                                                                                                                // 39 lookups returned non-null.
                                                                                                                                                                if (topBar != null) {
                                                                                                                                                                    // The cast to RelativeLayout happens only now, after
                                                                                                                                                                    // every lookup succeeded, so a root of another class
                                                                                                                                                                    // fails with ClassCastException rather than the
                                                                                                                                                                    // missing-view message. Arguments must follow the
                                                                                                                                                                    // constructor's parameter order, with
                                                                                                                                                                    // binding_statsInclude in the place of the include.
                                                                                                                                                                    return new UserProfileBinding2((RelativeLayout) view, avatarView, imageTop, imageBottom, imageStart, scrollView, textTitle, textSubtitle, textName, textBio, textLevel, textScore, textRank, textFollowers, textFollowing, textPosts, textLikes, textComments, textShares, textViews, textTags, textDate, textLocation, textStatus, textExtra, textFooter, textHint, dividerTop, dividerBottom, barrier, spacer, progressRing, progressRingSecondary, binding_statsInclude, rootContainer, constraintContainer, groupPrimary, groupSecondary, linearContainer, topBar);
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

        // getResourceName gives the full resource name, for example
        // "com.gartera.chiease:id/textBio". The message names the layout id, not the Java field.
        final String missingId =
                view.getResources().getResourceName(resId);
        // Reached only when some lookup returned null, because every path on which all lookups
        // succeed returns from inside the nest. The exception type is the same whichever of the 39
        // views is absent, so only the message tells the cases apart.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
