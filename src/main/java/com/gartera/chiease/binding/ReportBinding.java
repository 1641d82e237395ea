/*
 * Gives typed access to the composite lesson report layout, whose root is a NestedScrollView, so
 * the whole report scrolls as one. Both inflate overloads read the layout and pass the root to
 * bind. bind looks up nineteen child views by ID in a fixed order, from the grade image to the
 * wrong words, and calls the constructor only when all are found. The first absent view ends the
 * lookups with a NullPointerException carrying its resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * The report of a composite lesson: grade, stars and score, question counts, the oral and
 * focus sections, the weakest ability and the correct and wrong words. The finish and share
 * buttons are wired by the activity.
 */
public final class ReportBinding implements ViewBinding {
    /**
     * getRoot is declared to return NestedScrollView, so callers can scroll the report without a
     * cast; bind casts the passed root to this type.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView ivGrade;

    /**
     * The three star images are separate fields; how many are shown as lit is decided by the code
     * that holds the binding.
     */
    @NonNull
    public final ImageView ivStar1;

    @NonNull
    public final ImageView ivStar2;

    @NonNull
    public final ImageView ivStar3;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvScoreComment;

    @NonNull
    public final TextView tvTotalCount;

    @NonNull
    public final TextView tvCorrectCount;

    /**
     * oralTitle is a LinearLayout rather than a TextView, unlike focusTitle and wrongWordsTitle,
     * so the lookup needs a LinearLayout under this ID.
     */
    @NonNull
    public final LinearLayout oralTitle;

    /**
     * oralLayout, focusLayout and wordLayout are LinearLayout containers; this binding only hands
     * them out and adds no children.
     */
    @NonNull
    public final LinearLayout oralLayout;

    @NonNull
    public final TextView focusTitle;

    @NonNull
    public final LinearLayout focusLayout;

    @NonNull
    public final TextView tvWeakAbility;

    @NonNull
    public final TextView tvWeakLabel;

    @NonNull
    public final TextView tvWeakAdvice;

    @NonNull
    public final LinearLayout wordLayout;

    @NonNull
    public final TextView tvCorrectWords;

    @NonNull
    public final TextView wrongWordsTitle;

    @NonNull
    public final TextView tvWrongWords;

    /**
     * Private so that instances come only from bind, after every reference has been checked
     * against null.
     */
    private ReportBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivGrade,
            @NonNull ImageView ivStar1, @NonNull ImageView ivStar2, @NonNull ImageView ivStar3,
            @NonNull TextView tvScore, @NonNull TextView tvScoreComment,
            @NonNull TextView tvTotalCount, @NonNull TextView tvCorrectCount,
            @NonNull LinearLayout oralTitle, @NonNull LinearLayout oralLayout,
            @NonNull TextView focusTitle, @NonNull LinearLayout focusLayout,
            @NonNull TextView tvWeakAbility, @NonNull TextView tvWeakLabel,
            @NonNull TextView tvWeakAdvice, @NonNull LinearLayout wordLayout,
            @NonNull TextView tvCorrectWords, @NonNull TextView wrongWordsTitle,
            @NonNull TextView tvWrongWords) {
        this.rootView = rootView;
        this.ivGrade = ivGrade;
        this.ivStar1 = ivStar1;
        this.ivStar2 = ivStar2;
        this.ivStar3 = ivStar3;
        this.tvScore = tvScore;
        this.tvScoreComment = tvScoreComment;
        this.tvTotalCount = tvTotalCount;
        this.tvCorrectCount = tvCorrectCount;
        this.oralTitle = oralTitle;
        this.oralLayout = oralLayout;
        this.focusTitle = focusTitle;
        this.focusLayout = focusLayout;
        this.tvWeakAbility = tvWeakAbility;
        this.tvWeakLabel = tvWeakLabel;
        this.tvWeakAdvice = tvWeakAdvice;
        this.wordLayout = wordLayout;
        this.tvCorrectWords = tvCorrectWords;
        this.wrongWordsTitle = wrongWordsTitle;
        this.tvWrongWords = tvWrongWords;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent: the root gets no parent layout params and is not attached.
     */
    @NonNull
    public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the scroll view root. Attaching is
        // done below only when asked, and it then needs a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // Each step sets id before its lookup, so when a break leaves the block, id is the ID that
        // was not found. Example: with tvWeakLabel absent, the checks from ivGrade to
        // tvWeakAbility pass, id becomes the tvWeakLabel ID, and the break runs. The message then
        // ends with tvWeakLabel's resource name, and the remaining four lookups are skipped.
        missingId: {
            id = R.id.ivGrade;
            // findViewById searches the root and its descendants. The result is assigned into the
            // declared type, so a view of another class under this ID throws ClassCastException
            // here instead of reaching the null check.
            ImageView ivGrade = rootView.findViewById(id);
            if (ivGrade == null) {
                break missingId;
            }

            id = R.id.ivStar1;
            ImageView ivStar1 = rootView.findViewById(id);
            if (ivStar1 == null) {
                break missingId;
            }

            id = R.id.ivStar2;
            ImageView ivStar2 = rootView.findViewById(id);
            if (ivStar2 == null) {
                break missingId;
            }

            id = R.id.ivStar3;
            ImageView ivStar3 = rootView.findViewById(id);
            if (ivStar3 == null) {
                break missingId;
            }

            id = R.id.tvScore;
            TextView tvScore = rootView.findViewById(id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tvScoreComment;
            TextView tvScoreComment = rootView.findViewById(id);
            if (tvScoreComment == null) {
                break missingId;
            }

            id = R.id.tvTotalCount;
            TextView tvTotalCount = rootView.findViewById(id);
            if (tvTotalCount == null) {
                break missingId;
            }

            id = R.id.tvCorrectCount;
            TextView tvCorrectCount = rootView.findViewById(id);
            if (tvCorrectCount == null) {
                break missingId;
            }

            id = R.id.oralTitle;
            LinearLayout oralTitle = rootView.findViewById(id);
            if (oralTitle == null) {
                break missingId;
            }

            id = R.id.oralLayout;
            LinearLayout oralLayout = rootView.findViewById(id);
            if (oralLayout == null) {
                break missingId;
            }

            id = R.id.focusTitle;
            TextView focusTitle = rootView.findViewById(id);
            if (focusTitle == null) {
                break missingId;
            }

            id = R.id.focusLayout;
            LinearLayout focusLayout = rootView.findViewById(id);
            if (focusLayout == null) {
                break missingId;
            }

            id = R.id.tvWeakAbility;
            TextView tvWeakAbility = rootView.findViewById(id);
            if (tvWeakAbility == null) {
                break missingId;
            }

            id = R.id.tvWeakLabel;
            TextView tvWeakLabel = rootView.findViewById(id);
            if (tvWeakLabel == null) {
                break missingId;
            }

            id = R.id.tvWeakAdvice;
            TextView tvWeakAdvice = rootView.findViewById(id);
            if (tvWeakAdvice == null) {
                break missingId;
            }

            id = R.id.wordLayout;
            LinearLayout wordLayout = rootView.findViewById(id);
            if (wordLayout == null) {
                break missingId;
            }

            id = R.id.tvCorrectWords;
            TextView tvCorrectWords = rootView.findViewById(id);
            if (tvCorrectWords == null) {
                break missingId;
            }

            id = R.id.wrongWordsTitle;
            TextView wrongWordsTitle = rootView.findViewById(id);
            if (wrongWordsTitle == null) {
                break missingId;
            }

            id = R.id.tvWrongWords;
            TextView tvWrongWords = rootView.findViewById(id);
            if (tvWrongWords == null) {
                break missingId;
            }

            // The cast needs the passed root to be a NestedScrollView; any other root throws
            // ClassCastException after all lookups have succeeded.
            return new ReportBinding((NestedScrollView) rootView, ivGrade, ivStar1, ivStar2,
                    ivStar3, tvScore, tvScoreComment, tvTotalCount, tvCorrectCount, oralTitle,
                    oralLayout, focusTitle, focusLayout, tvWeakAbility, tvWeakLabel, tvWeakAdvice,
                    wordLayout, tvCorrectWords, wrongWordsTitle, tvWrongWords);
        }
        // getResourceName gives the ID's package:type/entry name; an ID unknown to the resources
        // would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
