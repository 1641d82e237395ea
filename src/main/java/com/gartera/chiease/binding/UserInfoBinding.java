/*
 * Binds the user_info layout: a LinearLayout root holding an avatar, nine text fields and left and
 * right RelativeLayout columns. inflate creates the layout detached and gives its root to bind.
 * bind looks up the twelve children by id in order and builds an instance only when all twelve are
 * found; otherwise a NullPointerException names the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final TextView addressText;

  /**
   * Looked up by the time_text id, so user_info must contain a TextView with that id for bind to
   * succeed.
   */
  @NonNull
  public final TextView companyText;

  @NonNull
  public final TextView jobText;

  @NonNull
  public final TextView remarkText;

  /**
   * Found by left_column, and rightPanel below by right_column.
   */
  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  /**
   * Private and called only from bind, so every field is non-null. Nine parameters are TextView,
   * so the argument order in bind must match this list exactly, or views land in the wrong fields
   * without any compile error.
   */
  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull CircularImageView avatarImage,
      @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull TextView emailText,
      @NonNull TextView genderText, @NonNull TextView birthdayText, @NonNull TextView addressText,
      @NonNull TextView companyText, @NonNull TextView jobText, @NonNull TextView remarkText,
      @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.emailText = emailText;
    this.genderText = genderText;
    this.birthdayText = birthdayText;
    this.addressText = addressText;
    this.companyText = companyText;
    this.jobText = jobText;
    this.remarkText = remarkText;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater returns the layout root because attach is false, and parent still shapes the
   * root's layout parameters. attachToParent true with a null parent makes the addView call throw
   * a NullPointerException.
   */
  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is recorded before its lookup, so the labelled break leaves it pointing at the missing
   * view. Example: if user_avatar through user_address_text resolve but time_text does not, the
   * message names time_text even though that lookup feeds companyText, and job_text onward are
   * skipped.
   */
  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.user_avatar;
      CircularImageView avatarImage = rootView.findViewById(R.id.user_avatar);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView nameText = rootView.findViewById(R.id.user_name_text);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.user_phone_text;
      TextView phoneText = rootView.findViewById(R.id.user_phone_text);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = rootView.findViewById(R.id.email_text);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.gender_text;
      TextView genderText = rootView.findViewById(R.id.gender_text);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.birthday_text;
      TextView birthdayText = rootView.findViewById(R.id.birthday_text);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.user_address_text;
      TextView addressText = rootView.findViewById(R.id.user_address_text);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView companyText = rootView.findViewById(R.id.time_text);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.job_text;
      TextView jobText = rootView.findViewById(R.id.job_text);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.remark_text;
      TextView remarkText = rootView.findViewById(R.id.remark_text);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.left_column;
      RelativeLayout leftPanel = rootView.findViewById(R.id.left_column);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_column;
      RelativeLayout rightPanel = rootView.findViewById(R.id.right_column);
      if (rightPanel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new UserInfoBinding((LinearLayout) rootView, avatarImage, nameText, phoneText,
          emailText, genderText, birthdayText, addressText, companyText, jobText, remarkText,
          leftPanel, rightPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
