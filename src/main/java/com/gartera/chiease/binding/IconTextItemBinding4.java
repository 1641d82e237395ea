package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * A view binding class for the 'icon_text_item_4.xml'.
 */
public final class IconTextItemBinding4 implements ViewBinding {

    /**
     * The root view.
     */
    private final LinearLayout rootView;

    /**
     * A published view of id 'iconImage'.
     * android.widget.ImageView
     */
    public final ImageView iconImage;

    /**
     * A published view of id 'labelText'.
     * android.widget.TextView
     */
    public final TextView labelText;

    /**
     * Only bind creates instances, so iconImage and labelText are always non-null.
     */
    private IconTextItemBinding4(LinearLayout rootView, ImageView iconImage, TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#icon_text_item_4}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static IconTextItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attach) {
        // There is no overload without a parent here. Pass a null parent and false to inflate
        // detached; passing true with a null parent throws NullPointerException at addView.
        final View view = inflater.inflate(R.layout.icon_text_item_4, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the provided view and constructs a matching binding class.
     *
     * @param view The view to bind.
     * @return The new instance.
     */
    public static IconTextItemBinding4 bind(View view) {
        int resId;

        // iconImage is checked first. If both views are missing, the exception names iconImage.
        resId = R.id.iconImage;
        final ImageView iconImage = view.findViewById(resId);
        if (iconImage != null) {
            resId = R.id.labelText;
            final TextView labelText = view.findViewById(resId);
            if (labelText != null) {
                return new IconTextItemBinding4((LinearLayout) view, iconImage, labelText);
            }
        }

        final String missingId =
                view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
