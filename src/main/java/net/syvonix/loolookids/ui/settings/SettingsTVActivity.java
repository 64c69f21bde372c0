/*
 * Shows the TV settings layout and reports the settings screen name to Firebase Analytics on every
 * resume.
 */
package net.syvonix.loolookids.ui.settings;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.LooLooTVActivity;

public final class SettingsTVActivity extends LooLooTVActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_tv);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Logged in onResume rather than onCreate, so each return to the screen is counted.
    FirebaseAnalytics.getInstance(this)
      .setCurrentScreen(this, getString(R.string.screen_settings), null);
  }
}
