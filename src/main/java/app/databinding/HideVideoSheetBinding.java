/*
 * Inflates or wraps the hide-video sheet layout and binds its cancel button, hide button and
 * title, all of which are required. Both inflate overloads feed bind. bind checks the three ids in
 * order and returns a binding only when none is null; otherwise it throws with the first missing
 * id's resource name.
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
 * Holds the views of R.layout.hide_video_sheet, the sheet that hides one video.
 */
public final class HideVideoSheetBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnHide;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind has already checked each argument for null before calling it.
   */
  private HideVideoSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnHide, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnHide = btnHide;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideVideoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideVideoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching is done by addView below, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.hide_video_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideVideoSheetBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is reported by name.
    int id;
    // Any null lookup breaks here to the throw. For example, a layout without btnHide stops before
    // tvTitle is looked up.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnHide;
      Button btnHide = ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new HideVideoSheetBinding((LinearLayout) rootView, btnCancel, btnHide, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
