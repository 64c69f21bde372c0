/*
 * Gathers the views of the video_player layout into typed final fields: playback buttons, a
 * caption view, the video containers and SurfaceView, a thumbnail, time and progress displays, a
 * RecyclerView, dividers and a toolbar. inflate builds the tree from R.layout.video_player and
 * passes its root to bind, which resolves twenty children by id in a fixed order and casts each to
 * its field's type. The private constructor runs only after every lookup succeeded, so callers
 * never receive a partly filled binding. The first id that cannot be found ends bind with a
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.CustomLongPressTextView;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class VideoPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with a different button class than rewind, forward, fullscreen and close; the cast in
   * bind must match the class used in the layout for this id.
   */
  @NonNull
  public final LooLooRoundButton playButton;

  @NonNull
  public final LooLooCircleButton rewindButton;

  @NonNull
  public final LooLooCircleButton forwardButton;

  @NonNull
  public final LooLooRoundButton muteButton;

  @NonNull
  public final LooLooCircleButton fullscreenButton;

  @NonNull
  public final LooLooCircleButton closeButton;

  /**
   * A CustomLongPressTextView rather than a plain TextView, so the layout must declare that class
   * at captionText.
   */
  @NonNull
  public final CustomLongPressTextView captionText;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Media3's AspectRatioFrameLayout, which sizes its content to a set aspect ratio.
   */
  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  /**
   * Resolved from the id playerGuideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView timeText;

  /**
   * Resolved from the id playerProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * The AppCompat Toolbar from androidx.appcompat.widget, not android.widget.Toolbar; the cast in
   * bind requires the AppCompat class.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Several parameters share a type, the circle-button type four times and View twice, so a
   * reordered argument list still compiles while wiring the wrong views.
   */
  private VideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooLooRoundButton playButton, @NonNull LooLooCircleButton rewindButton,
      @NonNull LooLooCircleButton forwardButton, @NonNull LooLooRoundButton muteButton,
      @NonNull LooLooCircleButton fullscreenButton, @NonNull LooLooCircleButton closeButton,
      @NonNull CustomLongPressTextView captionText, @NonNull FrameLayout frameLayout,
      @NonNull AspectRatioFrameLayout videoFrame, @NonNull Guideline guideline,
      @NonNull ImageView thumbnail, @NonNull LinearLayout controlsLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView timeText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull View dividerTop, @NonNull View dividerBottom, @NonNull SurfaceView surfaceView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.rewindButton = rewindButton;
    this.forwardButton = forwardButton;
    this.muteButton = muteButton;
    this.fullscreenButton = fullscreenButton;
    this.closeButton = closeButton;
    this.captionText = captionText;
    this.frameLayout = frameLayout;
    this.videoFrame = videoFrame;
    this.guideline = guideline;
    this.thumbnail = thumbnail;
    this.controlsLayout = controlsLayout;
    this.bottomLayout = bottomLayout;
    this.timeText = timeText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.surfaceView = surfaceView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes produce no LayoutParams until it is
    // added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; adding happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A break leaves this block with id still set to the lookup that failed; the block ends in a
    // return, so the code after it runs only on a break.
    missingId: {
      // id is set before each lookup so the error path can name exactly which view was absent.
      id = R.id.playButton;
      LooLooRoundButton playButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.rewindButton;
      LooLooCircleButton rewindButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      LooLooCircleButton forwardButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.muteButton;
      LooLooRoundButton muteButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.fullscreenButton;
      LooLooCircleButton fullscreenButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      LooLooCircleButton closeButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.captionText;
      CustomLongPressTextView captionText = (CustomLongPressTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.videoFrame;
      AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      id = R.id.playerGuideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      // bottomLayout and controlsLayout are distinct containers of different types, RelativeLayout
      // and LinearLayout, each checked by its own cast.
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.playerProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Plain View fields need no cast, so these two lookups fail only when the id is absent.
      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // Cast to SurfaceView; any other view class at this id throws ClassCastException instead of
      // the missing-view error.
      SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters; the root cast requires a
      // ConstraintLayout and runs only after all twenty lookups succeeded.
      return new VideoPlayerBinding((ConstraintLayout) rootView, playButton, rewindButton,
          forwardButton, muteButton, fullscreenButton, closeButton, captionText, frameLayout,
          videoFrame, guideline, thumbnail, controlsLayout, bottomLayout, timeText, progressBar,
          recyclerView, dividerTop, dividerBottom, surfaceView, toolbar);
    }
    // getResourceName returns the package:type/entry name, so a missing toolbar, for example, is
    // reported with id/toolbar after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
