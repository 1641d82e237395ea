/*
 * Binds a caller-supplied parent to an ImageView icon, a RingProgressView and a TextView label
 * that are inflated straight into it. The root is that parent, typed as plain View, and
 * inflateInto is the only way this class creates its views.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.RingProgressView;
import com.umeng.lib.R;

import java.util.Objects;

public final class RingProgressBinding3 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final RingProgressView progress;

  private RingProgressBinding3(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull RingProgressView progress, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.progress = progress;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RingProgressBinding3 inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so bind then searches parent
    // itself and the binding's root is parent. Calling this twice on one parent adds a second copy
    // of the views.
    inflater.inflate(2131559030, parent);
    return bind(parent);
  }

  @NonNull
  public static RingProgressBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362130;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // This id is read from another package's R class instead of being written as a literal.
      id = R.id.progress_circular;
      RingProgressView progress = (RingProgressView) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = 2131363218;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View works as the root; only the three children are
      // type-checked.
      return new RingProgressBinding3(rootView, icon, progress, label);
    }
    // If the progress lookup fails, id holds the R.id value from that step and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
