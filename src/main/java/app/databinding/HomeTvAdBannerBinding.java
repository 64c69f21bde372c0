package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;

/**
 * Holds the views of R.layout.home_tv_ad_banner, merged into the TV related-app banner.
 */
public final class HomeTvAdBannerBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final View badge;

  @NonNull
  public final ImageView icon;

  private HomeTvAdBannerBinding(@NonNull ViewGroup rootView, @NonNull View badge, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to parent, which becomes the root.
   */
  @NonNull
  public static HomeTvAdBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here before inflating the
    // merge layout.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the merged views to parent, which bind then searches and keeps as the root.
    inflater.inflate(R.layout.home_tv_ad_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeTvAdBannerBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is reported by name.
    int id;
    // Lookups stop at the first missing view; only that id is reported.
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

      // Any ViewGroup can be the root, since the merged views live in the caller's parent.
      return new HomeTvAdBannerBinding((ViewGroup) rootView, badge, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
