/*
 * Binds the report card layout of a finished part. The layout has a LinearLayout root and eleven
 * child views: the score text, three stars, the date, the wrong count and five text views used as
 * buttons. The inflate overloads read the layout and pass its root to bind. bind finds the
 * children by ID in a fixed order and builds the instance only if all are present. Click handling
 * for the five buttons is not set here.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * The report card of a finished express part: score and stars, date, wrong count and the
 * five action buttons.
 */
public final class ReportBinding2 implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout; bind casts the passed root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final ImageView star1;

    @NonNull
    public final ImageView star2;

    @NonNull
    public final ImageView star3;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView wrongCountText;

    /**
     * The five buttons are TextViews, so the layout may declare a TextView or any subclass of it,
     * such as Button, under these IDs.
     */
    @NonNull
    public final TextView reportButton;

    @NonNull
    public final TextView reviewButton;

    @NonNull
    public final TextView resetButton;

    @NonNull
    public final TextView wrongQuestionsButton;

    @NonNull
    public final TextView nextPartButton;

    /**
     * Private constructor that only stores the references; bind is the one place that creates
     * instances.
     */
    private ReportBinding2(@NonNull LinearLayout rootView, @NonNull TextView scoreText,
            @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
            @NonNull TextView dateText, @NonNull TextView wrongCountText,
            @NonNull TextView reportButton, @NonNull TextView reviewButton,
            @NonNull TextView resetButton, @NonNull TextView wrongQuestionsButton,
            @NonNull TextView nextPartButton) {
        this.rootView = rootView;
        this.scoreText = scoreText;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.dateText = dateText;
        this.wrongCountText = wrongCountText;
        this.reportButton = reportButton;
        this.reviewButton = reviewButton;
        this.resetButton = resetButton;
        this.wrongQuestionsButton = wrongQuestionsButton;
        this.nextPartButton = nextPartButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root is inflated without parent layout params and left unattached.
     */
    @NonNull
    public static ReportBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater returns the card root itself. Attaching
        // happens below only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.report_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportBinding2 bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // id is updated before each lookup, so after a break it is the missing view's ID. Example:
        // if resetButton is absent, the eight lookups before it succeed, id is set to the
        // resetButton ID, and the thrown message names it; wrongQuestionsButton and nextPartButton
        // are never looked up.
        missingId: {
            id = R.id.scoreText;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }

            id = R.id.star1;
            ImageView star1 = rootView.findViewById(id);
            if (star1 == null) {
                break missingId;
            }

            id = R.id.star2;
            ImageView star2 = rootView.findViewById(id);
            if (star2 == null) {
                break missingId;
            }

            id = R.id.star3;
            ImageView star3 = rootView.findViewById(id);
            if (star3 == null) {
                break missingId;
            }

            id = R.id.dateText;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.wrongCountText;
            TextView wrongCountText = rootView.findViewById(id);
            if (wrongCountText == null) {
                break missingId;
            }

            id = R.id.reportButton;
            TextView reportButton = rootView.findViewById(id);
            if (reportButton == null) {
                break missingId;
            }

            id = R.id.reviewButton;
            TextView reviewButton = rootView.findViewById(id);
            if (reviewButton == null) {
                break missingId;
            }

            id = R.id.resetButton;
            TextView resetButton = rootView.findViewById(id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.wrongQuestionsButton;
            TextView wrongQuestionsButton = rootView.findViewById(id);
            if (wrongQuestionsButton == null) {
                break missingId;
            }

            id = R.id.nextPartButton;
            TextView nextPartButton = rootView.findViewById(id);
            if (nextPartButton == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found a view; the cast needs the bound root to
            // be a LinearLayout.
            return new ReportBinding2((LinearLayout) rootView, scoreText, star1, star2, star3,
                    dateText, wrongCountText, reportButton, reviewButton, resetButton,
                    wrongQuestionsButton, nextPartButton);
        }
        // Turns the numeric ID into its resource name so the message shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
