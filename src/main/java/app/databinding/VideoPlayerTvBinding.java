/*
 * Binds the TV video player layout: inflate builds the tree from R.layout.video_player_tv, and
 * bind finds twelve child views by id, in declaration order, before handing them with the root to
 * the private constructor. Each lookup stores its id before searching, so when one is absent,
 * control breaks out of the labelled block and the NullPointerException names that view. The
 * binding holds no other state and does not configure any view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

/**
 * Holds the views of R.layout.video_player_tv; every field but the root is found by id in bind and is
 * never null once constructed.
 */
public final class VideoPlayerTvBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the inflated root to ConstraintLayout, so
   * the layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooRoundButton backButton;

  @NonNull
  public final LooLooCircleButton leftButton;

  @NonNull
  public final LooLooCircleButton rightButton;

  @NonNull
  public final FrameLayout controlsLayout;

  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView episodesList;

  @NonNull
  public final View topShade;

  @NonNull
  public final View bottomShade;

  @NonNull
  public final SurfaceView videoSurface;

  /**
   * The parameter order must match the argument order in the call at the end of bind; several
   * parameters share a type, such as leftButton and rightButton or topShade and bottomShade, so a
   * swapped pair would still compile.
   */
  private VideoPlayerTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooLooRoundButton backButton, @NonNull LooLooCircleButton leftButton,
      @NonNull LooLooCircleButton rightButton, @NonNull FrameLayout controlsLayout,
      @NonNull AspectRatioFrameLayout videoFrame, @NonNull ImageView thumbnailView,
      @NonNull AppCompatTextView titleView, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView episodesList, @NonNull View topShade, @NonNull View bottomShade,
      @NonNull SurfaceView videoSurface) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.controlsLayout = controlsLayout;
    this.videoFrame = videoFrame;
    this.thumbnailView = thumbnailView;
    this.titleView = titleView;
    this.loadingBar = loadingBar;
    this.episodesList = episodesList;
    this.topShade = topShade;
    this.bottomShade = bottomShade;
    this.videoSurface = videoSurface;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params;
   * callers that need them should use the three-argument form.
   */
  @NonNull
  public static VideoPlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root is attached only through addView below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.video_player_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a view tree inflated elsewhere from this layout; it searches under rootView and
   * creates nothing.
   */
  @NonNull
  public static VideoPlayerTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backButton;
      LooLooRoundButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.leftButton;
      LooLooCircleButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      LooLooCircleButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      FrameLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.videoFrame;
      AspectRatioFrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // titleView is bound as AppCompatTextView, so the view under R.id.titleView must be that
      // type or a subclass, or the assignment throws ClassCastException.
      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.episodesList;
      RecyclerView episodesList = ViewBindings.findChildViewById(rootView, id);
      if (episodesList == null) {
        break missingId;
      }

      id = R.id.topShade;
      View topShade = ViewBindings.findChildViewById(rootView, id);
      if (topShade == null) {
        break missingId;
      }

      id = R.id.bottomShade;
      View bottomShade = ViewBindings.findChildViewById(rootView, id);
      if (bottomShade == null) {
        break missingId;
      }

      // videoSurface is the last lookup, so a layout missing several views reports only the
      // earliest in this order, such as backButton before videoSurface.
      id = R.id.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new VideoPlayerTvBinding((ConstraintLayout) rootView, backButton, leftButton,
          rightButton, controlsLayout, videoFrame, thumbnailView, titleView, loadingBar,
          episodesList, topShade, bottomShade, videoSurface);
    }
    // Reached only by a break: if backButton through loadingBar are found but episodesList is not,
    // id is R.id.episodesList, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
