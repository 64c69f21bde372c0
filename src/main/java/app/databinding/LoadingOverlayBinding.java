/*
 * Gathers the views of the loading_overlay layout, whose root is a RelativeLayout, into typed
 * final fields: buttons, an icon, a content container, a progress bar and nested RelativeLayouts.
 * inflate builds the tree and passes the root to bind, which resolves each child by id in order
 * and creates the binding only when all are present. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class LoadingOverlayBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton actionButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageView iconView;

  /**
   * Resolved from the id contentContainer and typed as LinearLayout, so that view must be a
   * LinearLayout in the layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final RelativeLayout innerLayout;

  /**
   * Resolved from the id divider; whatever view carries that id must be an ImageView or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView closeIcon;

  private LoadingOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton actionButton, @NonNull Button secondaryButton,
      @NonNull ImageView iconView, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout overlayLayout,
      @NonNull RelativeLayout innerLayout, @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.overlayLayout = overlayLayout;
    this.innerLayout = innerLayout;
    this.closeIcon = closeIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes yield no LayoutParams until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    // Attaching requires a non-null parent; with null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A break leaves this block with id still holding the lookup that failed, for the message
    // after it.
    missingId: {
      id = R.id.actionButton;
      LooLooRoundButton actionButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // overlayLayout and innerLayout are two separate nested views, each needing its own id.
      id = R.id.innerLayout;
      RelativeLayout innerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all eight lookups succeeded.
      return new LoadingOverlayBinding((RelativeLayout) rootView, actionButton, secondaryButton,
          iconView, contentLayout, progressBar, overlayLayout, innerLayout, closeIcon);
    }
    // getResourceName gives the package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
