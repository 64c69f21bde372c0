/*
 * Runs the phone splash screen. It shows two images, scales the first to fill its view after
 * layout, and wires a SplashPresenter to a SplashViewModel. observeViewModel must run before
 * initPresenter, because the presenter is built with the viewModel field. The presenter reports
 * progress as ViewModel states: ERROR shows a dialog, COMPLETED and EXIT finish, and
 * NEED_LANGUAGE_SELECTION only stops the timer. Each resume schedules a 5-second timer that calls
 * startSplashTimer, and pause cancels it.
 */
package net.syvonix.loolookids.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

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
import java.util.TimerTask;

import net.syvonix.loolookids.BillingFactory;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.ui.LooLooActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Splash screen activity for app startup.
 * Implements SplashView for MVP architecture with ViewModel-based state management.
 */
public final class SplashActivity extends LooLooActivity implements SplashContract.SplashView {

  private ImagePairBinding binding;
  /**
   * Matched in onActivityResult here and in SplashTVActivity to route the language screen's result
   * to the presenter.
   */
  public static final int LANGUAGE_SELECTION_REQUEST_CODE = 82;
  public static final Companion Companion = new Companion(null);
  private app.splash.SplashContract presenter;
  /**
   * Non-null only between onResume and onPause or a state that cancels it.
   */
  private @Nullable java.util.Timer timer;
  private SplashViewModel viewModel;

  /**
   * queryPurchases is called before startInitialization. Presenter callbacks arrive through the
   * ViewModel that observeViewModel has already attached.
   */
  private void initPresenter() {
    Repository repository = ServiceLocator.INSTANCE.provideRepository(this);
    AppPreferences billing = BillingFactory.INSTANCE.createBilling(this);
    Navigator navigator = ServiceLocator.INSTANCE.provideNavigator(this);
    presenter = new SplashPresenter(repository, billing, navigator, viewModel);
    presenter.queryPurchases();
    presenter.startInitialization();
  }

  private void cancelTimer() {
    if (timer != null) {
      timer.cancel();
    }
    timer = null;
  }

  private void showErrorDialog() {
    String errorText = getString(R.string.error_no_config);
    AppExtensionsKt.showErrorDialog(this, errorText);
  }

  /**
   * Cancelling before finish keeps the pending task from calling startSplashTimer after COMPLETED.
   */
  private void cancelTimerAndFinish() {
    if (timer != null) {
      timer.cancel();
    }
    timer = null;
    finish();
  }

  /**
   * Observes ViewModel LiveData and updates UI when state changes.
   */
  private void observeViewModel() {
    // The ViewModel is scoped to this activity and is kept across configuration changes, and state
    // observers stop when the activity is destroyed.
    viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);

    viewModel.getState().observe(this, state -> {
      if (state == null) return;
      switch (state) {
        case ERROR -> showErrorDialog();
        case COMPLETED -> cancelTimerAndFinish();
        // Only stops the timer, so the screen stays open until onActivityResult hands the language
        // answer to the presenter.
        case NEED_LANGUAGE_SELECTION -> cancelTimer();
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
    if (requestCode == LANGUAGE_SELECTION_REQUEST_CODE) {
      // Only RESULT_OK counts as a positive decision; a cancel or any other code passes false.
      // Other request codes go to super.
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


    // Scales the background image so it covers the view once its size is known.
    binding.imageOne.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        try {
          // Removing the listener first means the scaling runs once, on the first layout pass that
          // gives the view a size.
          binding.imageOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          int targetWidth = 768;
          int targetHeight = 576;
          float widthRatio = (float) binding.imageOne.getWidth() / AppExtensionsKt.dpToPx(SplashActivity.this, targetWidth);
          float heightRatio = (float) binding.imageOne.getHeight() / AppExtensionsKt.dpToPx(SplashActivity.this, targetHeight);
          // Taking the larger ratio fills both dimensions. For example, if dpToPx gives 1536 and
          // 1152 for the targets and the view is 1536x864 px, the ratios are 1.0 and 0.75, so the
          // scale is 1.0. The clamp keeps the image from ever shrinking.
          float scale = Math.max(widthRatio, heightRatio);
          if (scale < 1.0F) scale = 1.0F;
          float finalScale = scale;
          android.graphics.Matrix matrix = new android.graphics.Matrix();
          matrix.postScale(finalScale, finalScale);
          binding.imageOne.setImageMatrix(matrix);
        } catch (Exception ignored) {
        }
      }
    });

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
  protected void onPause() {
    if (timer != null) {
      timer.cancel();
    }

    timer = null;
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A fresh Timer each resume, since onPause cancels and drops the previous one. The task runs
    // on the timer's own thread, and its exceptions are swallowed.
    timer = new java.util.Timer();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        try {
          presenter.startSplashTimer();
        } catch (Exception exception) {
        }
      }
    };

    // If the screen is still resumed after 5000 ms, the presenter is told the splash time has
    // passed.
    timer.schedule(timerTask, 5000L);
    FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.screen_splash), null);
  }

  @Override
  public void onSimpleMessageDialogAccept() {
    finish();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
