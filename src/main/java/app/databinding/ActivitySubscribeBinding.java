/*
 * Inflates or wraps the phone subscribe screen's layout and resolves its eight required views into
 * public final fields. Both inflate overloads end in bind. bind looks each id up in a fixed order
 * and either builds the binding or throws an exception naming the first id it could not find.
 * Callers reach the views through the fields and the layout itself through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

/**
 * Holds the views of R.layout.activity_subscribe (phone subscribe screen); every field is required.
 */
public final class ActivitySubscribeBinding {
  /**
   * The layout's top-level view. bind casts the view it is given to RelativeLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Button btAnnual;

  @NonNull
  public final Button btMonthly;

  @NonNull
  public final Button btRestore;

  @NonNull
  public final Button btManage;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivitySubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton btClose, @NonNull TextView tvTitle, @NonNull Button btAnnual,
      @NonNull Button btMonthly, @NonNull Button btRestore, @NonNull Button btManage,
      @NonNull TextView tvFooter, @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.tvTitle = tvTitle;
    this.btAnnual = btAnnual;
    this.btMonthly = btMonthly;
    this.btRestore = btRestore;
    this.btManage = btManage;
    this.tvFooter = tvFooter;
    this.loadingIndicator = loadingIndicator;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against any container and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root only takes its layout params from
    // it; it is then added by hand. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // missing; later ids are never looked up.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Only the final statement,
    // reached when all eight views were found, returns normally.
    missingId: {
      id = R.id.btClose;
      LooLooRoundButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btAnnual;
      Button btAnnual = ViewBindings.findChildViewById(rootView, id);
      if (btAnnual == null) {
        break missingId;
      }

      id = R.id.btMonthly;
      Button btMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btMonthly == null) {
        break missingId;
      }

      id = R.id.btRestore;
      Button btRestore = ViewBindings.findChildViewById(rootView, id);
      if (btRestore == null) {
        break missingId;
      }

      id = R.id.btManage;
      Button btManage = ViewBindings.findChildViewById(rootView, id);
      if (btManage == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      return new ActivitySubscribeBinding((RelativeLayout) rootView, btClose, tvTitle, btAnnual,
          btMonthly, btRestore, btManage, tvFooter, loadingIndicator);
    }
    // Turns the numeric id into its full resource name, such as
    // net.syvonix.loolookids:id/btManage, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
