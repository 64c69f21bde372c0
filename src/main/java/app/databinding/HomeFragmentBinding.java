/*
 * Gathers typed references to the views of the home_fragment layout into final fields, so callers
 * reach them without doing their own lookups. The inflate overloads build the view tree from
 * R.layout.home_fragment and hand its root to bind. bind finds each child by id, casts it to the
 * field's type and passes everything to the private constructor, and getRoot returns that same
 * root. The constructor runs only after every lookup has returned a view. The first id that cannot
 * be found ends bind with a NullPointerException naming it.
 */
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

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.home.PlaylistsView;

public final class HomeFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooCircleButton addButton;

  @NonNull
  public final LooLooCircleButton settingsButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Not resolved by id: bind fills it with the root view itself, so this field and getRoot() refer
   * to one ConstraintLayout.
   */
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
  public final PlaylistsView vPlaylists;

  @NonNull
  public final RecyclerView vRecyclerTop;

  @NonNull
  public final RecyclerView vRecyclerBottom;

  @NonNull
  public final View divider;

  @NonNull
  public final View relatedAppContainer;

  @NonNull
  public final ImageView relatedAppIcon;

  /**
   * Only stores references; bind resolves and checks every view before calling it, which is what
   * keeps the public fields non-null.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooCircleButton addButton,
      @NonNull LooLooCircleButton settingsButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout bodyLayout, @NonNull Guideline guideline,
      @NonNull ImageView thumbnailOne, @NonNull ImageView thumbnailTwo,
      @NonNull ImageView thumbnailThree, @NonNull ImageView thumbnailFour,
      @NonNull ImageView thumbnailFive, @NonNull TextView titleText,
      @NonNull PlaylistsView vPlaylists, @NonNull RecyclerView vRecyclerTop,
      @NonNull RecyclerView vRecyclerBottom, @NonNull View divider,
      @NonNull View relatedAppContainer, @NonNull ImageView relatedAppIcon) {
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
    this.vPlaylists = vPlaylists;
    this.vRecyclerTop = vRecyclerTop;
    this.vRecyclerBottom = vRecyclerBottom;
    this.divider = divider;
    this.relatedAppContainer = relatedAppContainer;
    this.relatedAppIcon = relatedAppIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams from the root's layout attributes, so
    // they take effect only once the root is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent's type without adding it; the add, if wanted, happens next.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with these ids, not only one from inflate, but the root must be a
   * ConstraintLayout or the casts for bodyLayout and the constructor argument throw
   * ClassCastException.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // Every failed lookup breaks out of this labeled block; since the block ends in a return, the
    // code after it runs only on a break.
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that was not
      // found.
      id = R.id.addButton;
      // The cast assumes the view under this id has this class; a different widget type throws
      // ClassCastException rather than the missing-view error.
      LooLooCircleButton addButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      LooLooCircleButton settingsButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this field can never send bind to the
      // missing-id path.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.thumbnailOne;
      ImageView thumbnailOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailOne == null) {
        break missingId;
      }

      id = R.id.thumbnailTwo;
      ImageView thumbnailTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTwo == null) {
        break missingId;
      }

      id = R.id.thumbnailThree;
      ImageView thumbnailThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailThree == null) {
        break missingId;
      }

      id = R.id.thumbnailFour;
      ImageView thumbnailFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFour == null) {
        break missingId;
      }

      id = R.id.thumbnailFive;
      ImageView thumbnailFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFive == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The id is playlistView, singular, while the field is vPlaylists.
      id = R.id.playlistView;
      PlaylistsView vPlaylists = (PlaylistsView) ViewBindings.findChildViewById(rootView, id);
      if (vPlaylists == null) {
        break missingId;
      }

      // recyclerPrimary fills vRecyclerTop and, next, recyclerSecondary fills vRecyclerBottom.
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

      id = R.id.relatedAppContainer;
      View relatedAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (relatedAppContainer == null) {
        break missingId;
      }

      id = R.id.relatedAppIcon;
      // No cast is written because findChildViewById is generic and infers ImageView from the
      // target; a view of another type still throws ClassCastException here.
      ImageView relatedAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (relatedAppIcon == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order exactly; several parameters
      // share a type, so swapping two of them would still compile and wire the wrong view.
      return new HomeFragmentBinding((ConstraintLayout) rootView, addButton, settingsButton,
          contentLayout, bodyLayout, guideline, thumbnailOne, thumbnailTwo, thumbnailThree,
          thumbnailFour, thumbnailFive, titleText, vPlaylists, vRecyclerTop,
          vRecyclerBottom, divider, relatedAppContainer, relatedAppIcon);
    }
    // getResourceName returns the full package:type/entry form, so a missing titleText is reported
    // as the app package followed by :id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
