/*
 * Holds typed references to a NestedScrollView, an EditText, a text view, four RadioGroups and a
 * TopBar inside a layout whose root is a ConstraintLayout. inflate builds the tree from a fixed
 * layout resource and passes it to bind, which checks the eight children in order and throws a
 * NullPointerException naming the first one missing. The one-argument inflate serves callers with
 * no parent view.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class SettingsFormBinding implements ViewBinding
{
private final ConstraintLayout rootView;

public final RadioGroup groupFour;

public final RadioGroup groupOne;

public final RadioGroup groupThree;

public final RadioGroup groupTwo;

public final EditText inputEdit;

public final NestedScrollView scrollView;

public final TopBar topBar;

public final TextView titleText;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The four RadioGroups are passed in lookup order and stored as groupOne to groupFour; because
     * they share one type, misordered arguments would still compile.
     */
    private SettingsFormBinding(ConstraintLayout view, NestedScrollView nestedScrollView, EditText editText, TextView textView, RadioGroup radioGroup, RadioGroup radioGroup2, RadioGroup radioGroup3, RadioGroup radioGroup4, TopBar topBar2) {
        this.rootView = view;
        this.scrollView = nestedScrollView;
        this.inputEdit = editText;
        this.titleText = textView;
        this.groupOne = radioGroup;
        this.groupTwo = radioGroup2;
        this.groupThree = radioGroup3;
        this.groupFour = radioGroup4;
        this.topBar = topBar2;
    }

    /**
     * Each lookup is cast to its expected class, so a child of the wrong type throws
     * ClassCastException instead of the missing-view exception; i only records which ID is being
     * tried.
     */
    public static SettingsFormBinding bind(View view) {
        int i = 2131362318;
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(2131362318);
        if (nestedScrollView != null) {
            i = 2131362910;
            EditText editText = (EditText) view.findViewById(2131362910);
            if (editText != null) {
                i = 2131363073;
                TextView textView = (TextView) view.findViewById(2131363073);
                if (textView != null) {
                    i = 2131363494;
                    RadioGroup radioGroup = (RadioGroup) view.findViewById(2131363494);
                    if (radioGroup != null) {
                        i = 2131363495;
                        RadioGroup radioGroup2 = (RadioGroup) view.findViewById(2131363495);
                        if (radioGroup2 != null) {
                            i = 2131363496;
                            RadioGroup radioGroup3 = (RadioGroup) view.findViewById(2131363496);
                            if (radioGroup3 != null) {
                                i = 2131363497;
                                RadioGroup radioGroup4 = (RadioGroup) view.findViewById(2131363497);
                                if (radioGroup4 != null) {
                                    i = 2131363513;
                                    // The TopBar is the last child checked, so the exception names
                                    // it only when all seven views before it were found.
                                    TopBar topBar2 = (TopBar) view.findViewById(2131363513);
                                    if (topBar2 != null) {
                                        return new SettingsFormBinding((ConstraintLayout) view, nestedScrollView, editText, textView, radioGroup, radioGroup2, radioGroup3, radioGroup4, topBar2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * With no parent, the root's layout attributes are not turned into layout parameters, and
     * nothing is attached.
     */
    public static SettingsFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true needs a non-null viewGroup, since the root is added by addView rather
     * than by inflate.
     */
    public static SettingsFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558551, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
