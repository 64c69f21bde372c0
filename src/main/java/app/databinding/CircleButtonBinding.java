/*
 * Binds the circle_button merge layout, whose three required children are added straight into a
 * caller's ViewGroup; that ViewGroup then serves as the binding's root. inflate attaches and binds
 * in one step, while bind can also be used on a parent that already holds the children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;

/**
 * Holds the children that the circle_button merge layout adds to its parent (the button itself).
 */
public final class CircleButtonBinding {
  /**
   * The parent that the merge children were added to, not a view of the layout itself. No cast is
   * applied, so any View type is accepted.
   */
  private final View rootView;

  public final View vBackground;

  public final View vForeground;

  public final ImageView ivIcon;

  private CircleButtonBinding(View rootView, View vBackground, View vForeground,
      ImageView ivIcon) {
    this.rootView = rootView;
    this.vBackground = vBackground;
    this.vForeground = vForeground;
    this.ivIcon = ivIcon;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout: its children are always added to parent, which must not be null.
   */
  public static CircleButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the children to parent, which a merge layout requires.
    inflater.inflate(R.layout.circle_button, parent);
    return bind(parent);
  }

  public static CircleButtonBinding bind(View rootView) {
    int id;
    // A missing child breaks out of the block to the throw, which names the id being looked up at
    // that moment.
    missingId: {
      id = R.id.vBackground;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.vForeground;
      View vForeground = ViewBindings.findChildViewById(rootView, id);
      if (vForeground == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      return new CircleButtonBinding(rootView, vBackground, vForeground, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
