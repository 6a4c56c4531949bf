/*
 * Holds typed references into the videoplayer_audio_player layout, whose root is a RelativeLayout.
 * inflate builds the tree and passes its root to bind. bind resolves the two close buttons, the
 * surface view and the top bar by id and returns them in one immutable holder. A missing id, or a
 * root that is not a RelativeLayout, stops it with an exception.
 */
package com.evrorex.peoplematters.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorex.peoplematters.R;

public final class VideoplayerAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button closeVideo;

  /**
   * The root itself, not a child: bind fills it by cast, so mainAudioView and getRoot are the same
   * view.
   */
  @NonNull
  public final RelativeLayout mainAudioView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout topBar;

  private VideoplayerAudioPlayerBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull Button closeVideo, @NonNull RelativeLayout mainAudioView,
      @NonNull SurfaceView surfaceView, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.closeVideo = closeVideo;
    this.mainAudioView = mainAudioView;
    this.surfaceView = surfaceView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoplayerAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoplayerAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to get fitting layout params, then adds the root by hand when
    // attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.videoplayer_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoplayerAudioPlayerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      // Ids are checked in the order btnClose, close_video, surfaceView, topBar. The first absent
      // one is the id named in the exception.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.close_video;
      Button closeVideo = ViewBindings.findChildViewById(rootView, id);
      if (closeVideo == null) {
        break missingId;
      }

      // Cast, not looked up, so this step cannot take the missing-id path. A root of another type
      // fails here with ClassCastException before surfaceView is checked.
      RelativeLayout mainAudioView = (RelativeLayout) rootView;

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new VideoplayerAudioPlayerBinding((RelativeLayout) rootView, btnClose, closeVideo,
          mainAudioView, surfaceView, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
