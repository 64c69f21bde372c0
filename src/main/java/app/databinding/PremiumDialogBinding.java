/*
 * Inflates or wraps the premium dialog layout and binds its title and its two buttons. inflate
 * feeds bind, which returns a binding only when every id is found and otherwise throws with the
 * first missing id's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;

/**
 * Holds the title and the two buttons of the premium_dialog layout.
 */
public final class PremiumDialogBinding {
  /**
   * Set from the view given to bind, after a cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final Button btnNotNow;

  public final Button btnUpgrade;

  private PremiumDialogBinding(LinearLayout rootView, TextView tvTitle, Button btnNotNow,
      Button btnUpgrade) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnNotNow = btnNotNow;
    this.btnUpgrade = btnUpgrade;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so parent and attachToParent must always be given. parent supplies
   * layout params and addView does the attaching, so attachToParent true needs a non-null parent.
   */
  public static PremiumDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PremiumDialogBinding bind(View rootView) {
    // Holds the id last looked up, so the message after a break names the view that was null.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      return new PremiumDialogBinding((LinearLayout) rootView, tvTitle, btnNotNow, btnUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
