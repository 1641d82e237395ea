/*
 * Binds a screen with a ConstraintLayout root to fifteen typed children. These include a
 * Guideline, a Group, an ImageView, a ProgressBar, a NestedScrollView, two text views, four plain
 * View overlays, the app's VoiceWaveView, LinearLayout and RelativeLayout containers, and the
 * app's TopBar. inflate creates the tree and passes its root to bind. bind searches for each child
 * in a fixed order and builds the holder only when all fifteen exist. The first absent child ends
 * the search and is reported by name in a NullPointerException.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.gartera.chiease.view.VoiceWaveView;

public final class VoiceWaveBinding2 implements ViewBinding {
    /**
     * The top-level ConstraintLayout. getRoot returns it with that narrower type so callers need
     * no cast.
     */
    private final ConstraintLayout rootView;

    public final RelativeLayout contentLayout;

    public final LinearLayout bottomLayout;

    /**
     * Guideline and Group are ConstraintLayout helper views. Because they still have ids in the
     * tree, they are looked up and required like the visible children.
     */
    public final Group groupView;

    public final Guideline guideline;

    public final ImageView imageView;

    /**
     * The four overlay fields are typed as plain View, so their lookups only need an id match,
     * with no class check beyond View.
     */
    public final View overlayFour;

    public final View overlayOne;

    public final View overlayThree;

    public final View overlayTwo;

    public final ProgressBar progressBar;

    public final NestedScrollView scrollView;

    public final TopBar topBar;

    public final TextView subtitleText;

    public final TextView titleText;

    public final VoiceWaveView voiceWave;

    /**
     * Parameters follow the lookup order in bind, which differs from the order of the field
     * declarations above. Each field is still assigned from its matching parameter by name.
     */
    private VoiceWaveBinding2(ConstraintLayout rootView, Guideline guideline, ImageView imageView,
            ProgressBar progressBar, NestedScrollView scrollView, TextView titleText,
            TextView subtitleText, View overlayOne, View overlayTwo, View overlayThree,
            View overlayFour, VoiceWaveView voiceWave, LinearLayout bottomLayout,
            RelativeLayout contentLayout, TopBar topBar, Group groupView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.overlayOne = overlayOne;
        this.overlayTwo = overlayTwo;
        this.overlayThree = overlayThree;
        this.overlayFour = overlayFour;
        this.voiceWave = voiceWave;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.topBar = topBar;
        this.groupView = groupView;
    }

    /**
     * The fifteen lookups run from the guideline to the group, and id is set before each search so
     * it names the view that failed. For example, if voiceWave is missing, ten lookups have
     * succeeded, the message names the eleventh id, and the last four views are never searched. A
     * typed view under a matching id but of another class throws ClassCastException instead.
     */
    public static VoiceWaveBinding2 bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362029;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = 2131362097;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362269;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362318;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131363212;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363214;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363317;
            View overlayOne = rootView.findViewById(id);
            if (overlayOne == null) {
                break missingId;
            }

            id = 2131363318;
            View overlayTwo = rootView.findViewById(id);
            if (overlayTwo == null) {
                break missingId;
            }

            id = 2131363319;
            View overlayThree = rootView.findViewById(id);
            if (overlayThree == null) {
                break missingId;
            }

            id = 2131363320;
            View overlayFour = rootView.findViewById(id);
            if (overlayFour == null) {
                break missingId;
            }

            id = 2131363354;
            VoiceWaveView voiceWave = rootView.findViewById(id);
            if (voiceWave == null) {
                break missingId;
            }

            id = 2131363386;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = 2131363509;
            RelativeLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = 2131363522;
            Group groupView = rootView.findViewById(id);
            if (groupView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found, so a wrong
            // root type is detected last.
            return new VoiceWaveBinding2((ConstraintLayout) rootView, guideline, imageView, progressBar, scrollView,
                    titleText, subtitleText, overlayOne, overlayTwo, overlayThree, overlayFour, voiceWave,
                    bottomLayout, contentLayout, topBar, groupView);
        }
        // The numeric id is resolved to its resource name through the root's Resources so the
        // exception identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Shortcut that inflates with no parent and no attach. Layout params for the root are then
     * left to whoever adds it later.
     */
    public static VoiceWaveBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoiceWaveBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns this layout's root for bind. When a
        // parent is given, it only contributes layout params.
        View root = inflater.inflate(2131558505, parent, false);
        if (attachToParent) {
            // Attaching happens only on request. A null parent combined with a true flag throws at
            // addView before binding.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
