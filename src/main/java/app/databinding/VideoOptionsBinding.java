/*
 * Inflates or wraps the rate-us sheet layout and binds its three buttons and its message text, all
 * of which are required. Both inflate overloads end in bind. bind checks the ids in order and
 * returns a binding only if every view is found; otherwise it throws with the resource name of the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;

/**
 * Holds the views of R.layout.video_options, the rate-us sheet shown when the in-app review cannot run.
 */
public final class VideoOptionsBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout's top-level element has to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button playStoreButton;

  /**
   * Private; bind calls it only after all four lookups have succeeded.
   */
  private VideoOptionsBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull Button emailButton, @NonNull TextView messageText, @NonNull Button playStoreButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emailButton = emailButton;
    this.messageText = messageText;
    this.playStoreButton = playStoreButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root whose layout_* attributes have
    // no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent's layout params. addView below
    // does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoOptionsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is reported by name.
    int id;
    // Lookups run as closeButton, emailButton, messageText, then playStoreButton. The first null
    // breaks here, so only that view is reported and the later ones are never searched.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.playStoreButton;
      Button playStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (playStoreButton == null) {
        break missingId;
      }

      return new VideoOptionsBinding((LinearLayout) rootView, closeButton, emailButton, messageText, playStoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
