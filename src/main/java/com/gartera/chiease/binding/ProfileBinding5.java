/*
 * Gives typed access to a ConstraintLayout layout holding a WindowInsetsFrameLayout, two plain
 * views, four AppCompatTextViews and one TextView. Both inflate overloads create the tree and hand
 * it to bind, which looks up eight children in a fixed order. bind returns a fully filled binding
 * or throws a NullPointerException naming the first ID it could not find. One ID comes from the
 * imported R class rather than a literal.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.WindowInsetsFrameLayout;
import com.sobot.chat.R;

/** 布局绑定（2131558493）。包含边衬区容器、分隔线、四个文本、标记文本及底部分隔线。 */
public final class ProfileBinding5 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * The lookup casts to this custom class, so the layout must declare WindowInsetsFrameLayout or a
   * subclass of it at this ID.
   */
  @NonNull public final WindowInsetsFrameLayout insetsLayout;

  @NonNull public final View lineView;

  @NonNull public final AppCompatTextView nameView;

  @NonNull public final AppCompatTextView emailView;

  @NonNull public final AppCompatTextView phoneView;

  @NonNull public final AppCompatTextView addressView;

  /**
   * Declared as a plain TextView, unlike the four AppCompatTextView fields. The cast in bind
   * accepts any TextView, AppCompatTextView included.
   */
  @NonNull public final TextView badgeView;

  @NonNull public final View bottomDivider;

  private ProfileBinding5(@NonNull ConstraintLayout rootView,
      @NonNull WindowInsetsFrameLayout insetsLayout, @NonNull View lineView,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView emailView,
      @NonNull AppCompatTextView phoneView, @NonNull AppCompatTextView addressView,
      @NonNull TextView badgeView, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.insetsLayout = insetsLayout;
    this.lineView = lineView;
    this.nameView = nameView;
    this.emailView = emailView;
    this.phoneView = phoneView;
    this.addressView = addressView;
    this.badgeView = badgeView;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding5 inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching, so only the inflater argument
    // matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558493, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding5 bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it holds the ID just searched
    // for.
    missingId: {
      id = 2131362020;
      WindowInsetsFrameLayout insetsLayout = (WindowInsetsFrameLayout) rootView.findViewById(id);
      if (insetsLayout == null) {
        break missingId;
      }

      // Taken from the imported R class instead of a literal. If this view is missing, the message
      // is still built through getResourceName like the others.
      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // The four text lookups use separate IDs. For example, if the third one, 2131362805, is
      // missing, nameView and emailView were already found and the break leaves id at 2131362805.
      id = 2131362800;
      AppCompatTextView nameView = (AppCompatTextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131362803;
      AppCompatTextView emailView = (AppCompatTextView) rootView.findViewById(id);
      if (emailView == null) {
        break missingId;
      }

      id = 2131362805;
      AppCompatTextView phoneView = (AppCompatTextView) rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = 2131362806;
      AppCompatTextView addressView = (AppCompatTextView) rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = 2131363071;
      TextView badgeView = (TextView) rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131363299;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new ProfileBinding5((ConstraintLayout) rootView, insetsLayout, lineView, nameView,
          emailView, phoneView, addressView, badgeView, bottomDivider);
    }
    // Only reached through a break, which always follows a failed lookup, so id holds that
    // lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
