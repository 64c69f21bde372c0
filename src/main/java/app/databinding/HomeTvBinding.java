/*
 * Gathers the views of the home_tv layout into typed final fields along the same path as
 * HomeFragmentBinding. inflate builds the tree from R.layout.home_tv, bind resolves each child by
 * id and casts it, and the private constructor stores the results behind getRoot. Compared with
 * that binding it has two thumbnail fields, an ad banner and a PlaylistsTVView, and no title or
 * related-app views. The first id that cannot be found ends bind with a NullPointerException
 * naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.home.HomeTVAdBanner;
import net.syvonix.loolookids.ui.home.PlaylistsTVView;

public final class HomeTvBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooCircleButton addButton;

  @NonNull
  public final LooLooCircleButton settingsButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView thumbnailOne;

  @NonNull
  public final ImageView thumbnailTwo;

  @NonNull
  public final HomeTVAdBanner adBanner;

  @NonNull
  public final PlaylistsTVView vPlaylists;

  @NonNull
  public final RecyclerView vRecyclerTop;

  @NonNull
  public final RecyclerView vRecyclerBottom;

  @NonNull
  public final View divider;

  private HomeTvBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooCircleButton addButton,
      @NonNull LooLooCircleButton settingsButton, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline guideline, @NonNull ImageView thumbnailOne,
      @NonNull ImageView thumbnailTwo, @NonNull HomeTVAdBanner adBanner,
      @NonNull PlaylistsTVView vPlaylists, @NonNull RecyclerView vRecyclerTop,
      @NonNull RecyclerView vRecyclerBottom, @NonNull View divider) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.settingsButton = settingsButton;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.thumbnailOne = thumbnailOne;
    this.thumbnailTwo = thumbnailTwo;
    this.adBanner = adBanner;
    this.vPlaylists = vPlaylists;
    this.vRecyclerTop = vRecyclerTop;
    this.vRecyclerBottom = vRecyclerBottom;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes produce no LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams here; adding happens next and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.home_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTvBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A break leaves this block with id still set to the lookup that failed, which the message
    // after the block reports.
    missingId: {
      id = R.id.addButton;
      LooLooCircleButton addButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      LooLooCircleButton settingsButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // This layout uses the id tvContentLayout for the field contentLayout.
      id = R.id.tvContentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Field names and ids differ here: thumbnailOne takes the view with id thumbnailTwo, and the
      // next lookup gives thumbnailTwo the view with id thumbnailFour, so changing those ids in
      // the layout changes which field receives which view.
      id = R.id.thumbnailTwo;
      ImageView thumbnailOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailOne == null) {
        break missingId;
      }

      id = R.id.thumbnailFour;
      ImageView thumbnailTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTwo == null) {
        break missingId;
      }

      // The cast requires a HomeTVAdBanner at this id; any other class throws ClassCastException
      // instead of the missing-view error.
      id = R.id.adBanner;
      HomeTVAdBanner adBanner = (HomeTVAdBanner) ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      // Same playlistView id as the home_fragment binding, but cast to PlaylistsTVView.
      id = R.id.playlistView;
      PlaylistsTVView vPlaylists = (PlaylistsTVView) ViewBindings.findChildViewById(rootView, id);
      if (vPlaylists == null) {
        break missingId;
      }

      id = R.id.recyclerPrimary;
      RecyclerView vRecyclerTop = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vRecyclerTop == null) {
        break missingId;
      }

      id = R.id.recyclerSecondary;
      RecyclerView vRecyclerBottom = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vRecyclerBottom == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException at this point.
      return new HomeTvBinding((ConstraintLayout) rootView, addButton, settingsButton, contentLayout,
          guideline, thumbnailOne, thumbnailTwo, adBanner, vPlaylists, vRecyclerTop,
          vRecyclerBottom, divider);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
