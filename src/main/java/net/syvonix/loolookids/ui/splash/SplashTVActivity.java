/*
 * Runs the TV splash screen with the same presenter and ViewModel wiring as the phone version, but
 * with no background scaling and no splash timer. COMPLETED and EXIT both finish the activity.
 * There is no branch for NEED_LANGUAGE_SELECTION, so the screen just waits for the language
 * result. observeViewModel must run before initPresenter, because the presenter receives the
 * viewModel field.
 */
package net.syvonix.loolookids.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.databinding.ImagePairBinding;
import app.navigation.Navigator;
import app.repository.Repository;
import app.splash.SplashPresenter;
import app.splash.SplashViewModel;
import app.util.AppExtensionsKt;

import app.dialog.SplashContract;

import com.google.firebase.analytics.FirebaseAnalytics;

import billing.AppPreferences;

import java.util.Locale;

import net.syvonix.loolookids.BillingFactory;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.ui.LooLooTVActivity;

/**
 * TV Splash screen activity.
 * Implements SplashView for MVP architecture with ViewModel-based state management.
 */
public final class SplashTVActivity extends LooLooTVActivity implements SplashContract.SplashView {

  private ImagePairBinding binding;
  private app.splash.SplashContract presenter;
  private SplashViewModel viewModel;

  /**
   * Same sequence as the phone: purchases are queried before initialization starts.
   */
  private void initPresenter() {
    Repository repository = ServiceLocator.INSTANCE.provideRepository(this);
    AppPreferences billing = BillingFactory.INSTANCE.createBilling(this);
    Navigator navigator = ServiceLocator.INSTANCE.provideNavigator(this);
    presenter = new SplashPresenter(repository, billing, navigator, viewModel);
    presenter.queryPurchases();
    presenter.startInitialization();
  }

  private void showErrorDialog() {
    String errorText = getString(R.string.error_no_config);
    AppExtensionsKt.showErrorDialog(this, errorText);
  }

  private void finishScreen() {
    finish();
  }

  /**
   * Observes ViewModel LiveData and updates UI when state changes.
   */
  private void observeViewModel() {
    // The activity-scoped ViewModel survives configuration changes, and observers detach when the
    // activity is destroyed.
    viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);

    viewModel.getState().observe(this, state -> {
      if (state == null) return;
      // Any state without a branch here, such as NEED_LANGUAGE_SELECTION, changes nothing on this
      // screen.
      switch (state) {
        case ERROR -> showErrorDialog();
        case COMPLETED -> finishScreen();
        case EXIT -> finish();
      }
    });

    viewModel.getSelectedLanguage().observe(this, language -> {
      // Applies the chosen language code as the activity locale.
      setLanguageWithoutNotification(new Locale(language.getCode()));
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // As on the phone: the language screen's answer decides whether to go on to Home.
    if (requestCode == SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE) {
      // Only RESULT_OK passes true; a cancel passes false.
      presenter.onStartupDecision(resultCode == Activity.RESULT_OK);
      return;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    binding = ImagePairBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    AppExtensionsKt.setDeviceTypeProperty(this);


    // Unlike the phone, only the second image is set, and no matrix scaling is applied to the
    // first.
    binding.imageTwo.setImageResource(
            R.drawable.splash_image
    );

    // Observe ViewModel LiveData for MVVM architecture
    observeViewModel();

    // Initialize presenter with ViewModel
    initPresenter();
  }

  @Override
  protected void onDestroy() {
    try {
      // Failures are swallowed so super.onDestroy always runs.
      presenter.stopBilling();
    } catch (Exception ignored) {
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.screen_splash), null);
  }

  @Override
  public void onSimpleMessageDialogAccept() {
    finish();
  }
}
