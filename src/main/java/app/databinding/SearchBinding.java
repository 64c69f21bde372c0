/*
 * Binds the search layout: inflate creates the tree from R.layout.search and passes its root to
 * bind. bind looks up the back button, text field, clear icon, filter row and results list in that
 * order. The first missing view stops the search and is named in a NullPointerException. Only when
 * all five are found does the private constructor run, so every public field of a built instance
 * is non-null; getRoot returns the root that bind cast to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class SearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooRoundButton backButton;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView resultsList;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooLooRoundButton backButton, @NonNull EditText searchField,
      @NonNull ImageView clearButton, @NonNull LinearLayout filterLayout,
      @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchField = searchField;
    this.clearButton = clearButton;
    this.filterLayout = filterLayout;
    this.resultsList = resultsList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent so its layout params apply, but it is never attached
    // here; the addView below does that, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.searchBackButton;
      LooLooRoundButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // resultsList is found under the id episodesList, so the layout must define that id for the
      // RecyclerView, and that is the name reported if it is absent.
      id = R.id.episodesList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new SearchBinding((ConstraintLayout) rootView, backButton, searchField, clearButton,
          filterLayout, resultsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
