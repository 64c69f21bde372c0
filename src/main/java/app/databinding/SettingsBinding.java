/*
 * Binds the settings layout, whose root is a RelativeLayout: inflate builds the tree from
 * R.layout.settings, and bind fills twenty-seven child fields in one pass, in the order they are
 * declared. Twenty-six of those lookups are required, and each sets id before searching so that
 * the first one to fail is named in the NullPointerException thrown at the end. labelFour is the
 * only optional field and is stored even when its lookup returns null. Callers reach the views
 * through the public final fields and the root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

/**
 * Instances exist only through bind; the fields hold the view references taken at bind time and no
 * other state.
 */
public final class SettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton backButton;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionTwo;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final LinearLayout sectionFour;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final SwitchCompat vibrationSwitch;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final SwitchCompat darkModeSwitch;

  @NonNull
  public final SwitchCompat autoPlaySwitch;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView versionView;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  /**
   * The only field that may be null: bind stores whatever its lookup returns, so code using it
   * must check for null first.
   */
  @Nullable
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View divider;

  /**
   * Called only from bind, with arguments in the order the fields are declared; adding a view
   * means updating the field, this parameter list, the assignments and the call in bind together.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull LooLooRoundButton backButton,
      @NonNull ImageView avatarView, @NonNull LinearLayout sectionOne,
      @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree,
      @NonNull LinearLayout sectionFour, @NonNull SwitchCompat soundSwitch,
      @NonNull SwitchCompat vibrationSwitch, @NonNull SwitchCompat notificationSwitch,
      @NonNull SwitchCompat darkModeSwitch, @NonNull SwitchCompat autoPlaySwitch,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView versionView,
      @NonNull TextView emailView, @NonNull Button logoutButton, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @Nullable TextView labelFour,
      @NonNull TextView labelFive, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull View dividerFour, @NonNull ImageView iconView,
      @NonNull View divider) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.avatarView = avatarView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFour = sectionFour;
    this.soundSwitch = soundSwitch;
    this.vibrationSwitch = vibrationSwitch;
    this.notificationSwitch = notificationSwitch;
    this.darkModeSwitch = darkModeSwitch;
    this.autoPlaySwitch = autoPlaySwitch;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.versionView = versionView;
    this.emailView = emailView;
    this.logoutButton = logoutButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.iconView = iconView;
    this.divider = divider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into layout params
   * and the caller must attach the root itself.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root parent's layout params without
    // adding it; the addView below attaches it, so a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view under rootView in declaration order and stops at the first required one
   * that is missing; it inflates nothing, so it also works on a tree inflated elsewhere from this
   * layout.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // Ids do not always match field names: backButton is read from settingsBackButton and
      // titleView from settingsTitle, so renames must follow the ids, not the fields.
      id = R.id.settingsBackButton;
      LooLooRoundButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.sectionOne;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.sectionTwo;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.sectionThree;
      LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.sectionFour;
      LinearLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
      if (sectionFour == null) {
        break missingId;
      }

      // The five switches are looked up in a fixed order; if several are missing, only the first
      // in that order is reported.
      id = R.id.soundSwitch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.vibrationSwitch;
      SwitchCompat vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.darkModeSwitch;
      SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.autoPlaySwitch;
      SwitchCompat autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.versionView;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      id = R.id.emailView;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // Not required; may be null.
      TextView labelFour = ViewBindings.findChildViewById(rootView, R.id.titleView);

      // The optional lookup just above uses R.id.titleView and never touches id, which still holds
      // labelThree; this assignment moves it on so that a missing labelFive is reported under its
      // own name.
      id = R.id.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // The dividers are bound as plain View, so any view type under these ids passes; only their
      // presence is checked.
      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerFour;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all twenty-six required lookups have succeeded; the cast fails with
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new SettingsBinding((RelativeLayout) rootView, backButton, avatarView, sectionOne,
          sectionTwo, sectionThree, sectionFour, soundSwitch, vibrationSwitch, notificationSwitch,
          darkModeSwitch, autoPlaySwitch, titleView, subtitleView, versionView, emailView,
          logoutButton, labelOne, labelTwo, labelThree, labelFour, labelFive, dividerOne, dividerTwo,
          dividerThree, dividerFour, iconView, divider);
    }
    // Reached only through a break, with id holding the last required lookup started: if every
    // view up to labelThree is found but labelFive is not, id is R.id.labelFive, and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
