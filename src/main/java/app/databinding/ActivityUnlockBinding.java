/*
 * Inflates or wraps the unlock screen's layout and collects its eight required views into public
 * fields. Both inflate overloads end in bind. bind looks the ids up in declaration order and
 * throws an exception naming the first one that is missing; otherwise it returns a binding whose
 * fields give direct access to each view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

/**
 * Holds the views of R.layout.activity_unlock; every field is required.
 */
public final class ActivityUnlockBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final TextView tvCode;

  /**
   * The container and the four option buttons are bound independently; bind looks each one up from
   * the root and does not check that the buttons sit inside this container.
   */
  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final Button btOption1;

  @NonNull
  public final Button btOption2;

  @NonNull
  public final Button btOption3;

  @NonNull
  public final Button btOption4;

  @NonNull
  public final Button btDone;

  /**
   * Private: only bind calls it, and only after all eight lookups returned non-null.
   */
  private ActivityUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton btClose, @NonNull TextView tvCode,
      @NonNull LinearLayout layoutOptions, @NonNull Button btOption1, @NonNull Button btOption2,
      @NonNull Button btOption3, @NonNull Button btOption4, @NonNull Button btDone) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.tvCode = tvCode;
    this.layoutOptions = layoutOptions;
    this.btOption1 = btOption1;
    this.btOption2 = btOption2;
    this.btOption3 = btOption3;
    this.btOption4 = btOption4;
    this.btDone = btDone;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached, with no parent to
    // resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the inflater uses parent only for
    // layout params. The explicit addView below does the attaching, and it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it still holds the id that came back
    // null.
    int id;
    // A labelled block: any missing view breaks to the throw below and skips the remaining
    // lookups. For example, if btOption3 is absent, btOption4 and btDone are never searched and
    // the message names btOption3.
    missingId: {
      id = R.id.btClose;
      LooLooRoundButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.btOption1;
      Button btOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btOption1 == null) {
        break missingId;
      }

      id = R.id.btOption2;
      Button btOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btOption2 == null) {
        break missingId;
      }

      id = R.id.btOption3;
      Button btOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btOption3 == null) {
        break missingId;
      }

      id = R.id.btOption4;
      Button btOption4 = ViewBindings.findChildViewById(rootView, id);
      if (btOption4 == null) {
        break missingId;
      }

      id = R.id.btDone;
      Button btDone = ViewBindings.findChildViewById(rootView, id);
      if (btDone == null) {
        break missingId;
      }

      return new ActivityUnlockBinding((RelativeLayout) rootView, btClose, tvCode, layoutOptions,
          btOption1, btOption2, btOption3, btOption4, btDone);
    }
    // Gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
