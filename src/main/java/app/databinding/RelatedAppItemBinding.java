/*
 * Inflates or wraps one related-app tile and binds its required badge, icon and name. Both inflate
 * overloads end in bind. bind looks the three ids up in order and returns the binding, or throws
 * with the resource name of the first one missing.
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
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;

/**
 * Holds the views of R.layout.related_app_item, a related-app tile in the home rows.
 */
public final class RelatedAppItemBinding {
  /**
   * The tile's root. bind casts the given view to ConstraintLayout, so any other root type fails
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private RelatedAppItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badge, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.name = name;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is left to addView, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.related_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelatedAppItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is reported by name.
    int id;
    // A null lookup breaks here to the throw. For example, without an icon view, name is never
    // searched and the message names icon.
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new RelatedAppItemBinding((ConstraintLayout) rootView, badge, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
