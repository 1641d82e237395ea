/*
 * Binds thirteen views of a voice item: avatar and icon images, a constraint Barrier, a ring
 * progress view, several text views, a custom wave view and a nested ConstraintLayout. inflate
 * adds the layout's content straight into the given parent and then binds the parent itself, so
 * the holder's root is that parent rather than a view of its own. bind checks the ids in a fixed
 * order and throws naming the first one it can't find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.RingProgressView;
import com.gartera.chiease.view.VoiceWaveView;
import com.umeng.lib.R;

import java.util.Objects;

public final class VoiceWaveBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because it is whatever view reached bind, which after
   * inflate is the caller's parent; bind therefore needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgReceive;

  @NonNull
  public final Barrier line1;

  @NonNull
  public final RingProgressView progress;

  @NonNull
  public final TextView txtAudioTime;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtStarSend;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final View v;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final VoiceWaveView voiceWave;

  @NonNull
  public final ConstraintLayout waveContent;

  private VoiceWaveBinding(@NonNull View rootView, @NonNull CircularImageView avatar,
      @NonNull ImageView img, @NonNull ImageView imgReceive, @NonNull Barrier line1,
      @NonNull RingProgressView progress, @NonNull TextView txtAudioTime,
      @NonNull TextView txtDate, @NonNull TextView txtStarSend, @NonNull TextView txtTime,
      @NonNull View v, @NonNull ImageView voiceIcon, @NonNull VoiceWaveView voiceWave,
      @NonNull ConstraintLayout waveContent) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.img = img;
    this.imgReceive = imgReceive;
    this.line1 = line1;
    this.progress = progress;
    this.txtAudioTime = txtAudioTime;
    this.txtDate = txtDate;
    this.txtStarSend = txtStarSend;
    this.txtTime = txtTime;
    this.v = v;
    this.voiceIcon = voiceIcon;
    this.voiceWave = voiceWave;
    this.waveContent = waveContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind. After inflate this is the caller's parent, which may hold
    // other children besides this layout's views.
    return rootView;
  }

  @NonNull
  public static VoiceWaveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating because the content is attached to parent and bind then searches
    // parent. A null parent fails here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent and returns parent, so its
    // result is not kept.
    inflater.inflate(2131559029, parent);
    // bind searches parent and every view below it, which includes the content just added.
    return bind(parent);
  }

  @NonNull
  public static VoiceWaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362068;
      CircularImageView avatar = rootView.findViewById(2131362068);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362120;
      ImageView img = rootView.findViewById(2131362120);
      if (img == null) {
        break missingId;
      }

      id = 2131362135;
      ImageView imgReceive = rootView.findViewById(2131362135);
      if (imgReceive == null) {
        break missingId;
      }

      // The ids for line1 and the progress view come from the library R class imported here rather
      // than from numeric constants.
      id = R.id.line1;
      Barrier line1 = rootView.findViewById(R.id.line1);
      if (line1 == null) {
        break missingId;
      }

      // The progress field is found under progress_circular, the same id RingProgressBinding2 uses
      // for its ring view.
      id = R.id.progress_circular;
      RingProgressView progress = rootView.findViewById(R.id.progress_circular);
      if (progress == null) {
        break missingId;
      }

      id = 2131363142;
      TextView txtAudioTime = rootView.findViewById(2131363142);
      if (txtAudioTime == null) {
        break missingId;
      }

      id = 2131363213;
      TextView txtDate = rootView.findViewById(2131363213);
      if (txtDate == null) {
        break missingId;
      }

      id = 2131363214;
      TextView txtStarSend = rootView.findViewById(2131363214);
      if (txtStarSend == null) {
        break missingId;
      }

      id = 2131363215;
      TextView txtTime = rootView.findViewById(2131363215);
      if (txtTime == null) {
        break missingId;
      }

      id = 2131363296;
      View v = rootView.findViewById(2131363296);
      if (v == null) {
        break missingId;
      }

      id = 2131363297;
      ImageView voiceIcon = rootView.findViewById(2131363297);
      if (voiceIcon == null) {
        break missingId;
      }

      id = 2131363354;
      VoiceWaveView voiceWave = rootView.findViewById(2131363354);
      if (voiceWave == null) {
        break missingId;
      }

      id = 2131363476;
      ConstraintLayout waveContent = rootView.findViewById(2131363476);
      if (waveContent == null) {
        break missingId;
      }

      // rootView is stored as it came in, so the holder keeps the same root that the lookups
      // searched.
      return new VoiceWaveBinding(rootView, avatar, img, imgReceive, line1, progress, txtAudioTime,
          txtDate, txtStarSend, txtTime, v, voiceIcon, voiceWave, waveContent);
    }
    // id holds the last value set before the failing lookup. For example, if everything up to
    // txtDate is found but txtStarSend is not, the message names the txtStarSend id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
