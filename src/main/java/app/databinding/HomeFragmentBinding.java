package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewFinder;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.home.PlaylistsView;

/**
 * Holds typed references to the views of the home_fragment layout, all looked up once in bind().
 */
public final class HomeFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooCircleButton addButton;

  @NonNull
  public final LooLooCircleButton settingsButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView thumbnailOne;

  @NonNull
  public final ImageView thumbnailTwo;

  @NonNull
  public final ImageView thumbnailThree;

  @NonNull
  public final ImageView thumbnailFour;

  @NonNull
  public final ImageView thumbnailFive;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final PlaylistsView playlistsView;

  @NonNull
  public final RecyclerView recyclerPrimary;

  @NonNull
  public final RecyclerView recyclerSecondary;

  @NonNull
  public final View divider;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooCircleButton addButton,
      @NonNull LooLooCircleButton settingsButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout bodyLayout, @NonNull Guideline guideline,
      @NonNull ImageView thumbnailOne, @NonNull ImageView thumbnailTwo,
      @NonNull ImageView thumbnailThree, @NonNull ImageView thumbnailFour,
      @NonNull ImageView thumbnailFive, @NonNull TextView titleText,
      @NonNull PlaylistsView playlistsView, @NonNull RecyclerView recyclerPrimary,
      @NonNull RecyclerView recyclerSecondary, @NonNull View divider) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.settingsButton = settingsButton;
    this.contentLayout = contentLayout;
    this.bodyLayout = bodyLayout;
    this.guideline = guideline;
    this.thumbnailOne = thumbnailOne;
    this.thumbnailTwo = thumbnailTwo;
    this.thumbnailThree = thumbnailThree;
    this.thumbnailFour = thumbnailFour;
    this.thumbnailFive = thumbnailFive;
    this.titleText = titleText;
    this.playlistsView = playlistsView;
    this.recyclerPrimary = recyclerPrimary;
    this.recyclerSecondary = recyclerSecondary;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached. When attachToParent is true, the root is added to
   * the parent afterwards and parent must then be non-null. The parent is still passed to inflate
   * so that the root's layout params are resolved against it.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child id is stored in id before its lookup, so after a break the message names the view
   * that was missing. A root that is not a ConstraintLayout fails with ClassCastException, not
   * with the missing-view error.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A successful bind returns from inside this block, so the code after the block runs only when
    // a lookup breaks out of it.
    missingId: {
      id = R.id.addButton;
      LooLooCircleButton addButton = (LooLooCircleButton) ViewFinder.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      LooLooCircleButton settingsButton = (LooLooCircleButton) ViewFinder.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // bodyLayout is the root view itself and is not looked up by id, so it can never be the
      // missing view.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.thumbnailOne;
      ImageView thumbnailOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnailOne == null) {
        break missingId;
      }

      id = R.id.thumbnailTwo;
      ImageView thumbnailTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnailTwo == null) {
        break missingId;
      }

      id = R.id.thumbnailThree;
      ImageView thumbnailThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnailThree == null) {
        break missingId;
      }

      id = R.id.thumbnailFour;
      ImageView thumbnailFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnailFour == null) {
        break missingId;
      }

      id = R.id.thumbnailFive;
      ImageView thumbnailFive = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnailFive == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The id is playlistView, singular, while the field is playlistsView.
      id = R.id.playlistView;
      PlaylistsView playlistsView = (PlaylistsView) ViewFinder.findChildViewById(rootView, id);
      if (playlistsView == null) {
        break missingId;
      }

      id = R.id.recyclerPrimary;
      RecyclerView recyclerPrimary = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerPrimary == null) {
        break missingId;
      }

      id = R.id.recyclerSecondary;
      RecyclerView recyclerSecondary = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerSecondary == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. rootView and bodyLayout are
      // the same object.
      return new HomeFragmentBinding((ConstraintLayout) rootView, addButton, settingsButton,
          contentLayout, bodyLayout, guideline, thumbnailOne, thumbnailTwo, thumbnailThree,
          thumbnailFour, thumbnailFive, titleText, playlistsView, recyclerPrimary,
          recyclerSecondary, divider);
    }
    // Here id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
