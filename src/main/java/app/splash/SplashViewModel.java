/*
 * Holds splash state for the view: a RequestState LiveData that starts at LOADING and a
 * SingleLiveEvent carrying the selected language. SplashPresenter writes both, often from a
 * background thread.
 */
package app.splash;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.util.SingleLiveEvent;

import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;

/**
 * The {@code ViewModel} used in splash screen.
 */
public final class SplashViewModel extends ViewModel {

    /**
     * The current state. The view will react on it.
     */
    final private MutableLiveData<RequestState> state;

    /**
     * Receives the selected language from the presenter's init task by postValue, before feed
     * loading.
     */
    final private SingleLiveEvent<AppLanguageModel> selectedLanguage;

    public SplashViewModel () {
        this.state = new MutableLiveData<>();
        this.selectedLanguage = new SingleLiveEvent<>();
        // postValue rather than setValue, so LOADING is delivered later on the main thread and not
        // synchronously in the constructor.
        this.state.postValue(RequestState.LOADING);
    }

    public SingleLiveEvent<AppLanguageModel> getSelectedLanguage() {
        return selectedLanguage;
    }

    public MutableLiveData<RequestState> getState() {
        return state;
    }
}
