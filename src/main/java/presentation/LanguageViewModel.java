package presentation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.SingleLiveEvent;

import java.util.List;

import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.language.LanguageEvent;

/**
 * Holds the state of a language screen, kept across the activity being recreated for a new locale.
 */
public final class LanguageViewModel extends ViewModel {
    /**
     * No initial value, so this reads null until the presenter first sets it.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<List<AppLanguageModel>> languages = new MutableLiveData<>();
    private final MutableLiveData<AppLanguageModel> selectedLanguage = new MutableLiveData<>();
    /**
     * Each event is delivered once, so a recreated screen does not act on it again.
     */
    private final SingleLiveEvent<LanguageEvent> events = new SingleLiveEvent<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<List<AppLanguageModel>> getLanguages() {
        return languages;
    }

    public MutableLiveData<AppLanguageModel> getSelectedLanguage() {
        return selectedLanguage;
    }

    public MutableLiveData<LanguageEvent> getEvents() {
        // Typed as MutableLiveData, but the object is still a SingleLiveEvent, so callers get the
        // once-only delivery.
        return events;
    }
}
