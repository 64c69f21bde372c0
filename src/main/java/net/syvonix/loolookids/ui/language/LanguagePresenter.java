/*
 * Drives the language picker. start loads the cached language list and the current selection on
 * the IO executor, and selectLanguage decides whether a pick is only recorded, ignored as
 * unchanged, sent for confirmation or applied. Applying also runs on that executor: the repository
 * switches the language and resyncs user data, purchases and subscriptions, then Changed or Failed
 * is posted and loading is cleared. requestedLanguage carries a pick from selectLanguage to the
 * later onLanguageConfirmed. Every result reaches the UI through the view model's LiveData via
 * postValue, which is why worker threads can set them.
 */
package net.syvonix.loolookids.ui.language;

import app.navigation.Navigator;
import app.repository.IoExecutors;
import app.repository.Repository;

import kotlin.collections.CollectionsKt;

import presentation.LanguageContract;
import presentation.LanguageView;
import presentation.LanguageViewModel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public final class LanguagePresenter implements LanguageContract {
    private final Repository repository;
    private final Navigator navigator;

    /**
     * When true, picks are only recorded in the view model and reported with restart false;
     * nothing is written to the repository.
     */
    private final boolean selectionRequired;
    private AppLanguageModel selectedLanguage;
    private AppLanguageModel requestedLanguage;
    private final LanguageView view;
    private final LanguageViewModel viewModel;

    public LanguagePresenter(boolean selectionRequired, Repository repository,
                             LanguageView view, Navigator navigator,
                             LanguageViewModel viewModel) {
        this.selectionRequired = selectionRequired;
        this.repository = repository;
        this.view = view;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    @Override
    public void selectLanguage(AppLanguageModel requestedlanguage) {
        this.requestedLanguage = requestedlanguage;
        if (selectionRequired) {
            viewModel.getSelectedLanguage().postValue(requestedlanguage);
            viewModel.getEvents().postValue(new LanguageEvent.Changed(requestedlanguage.getCode(), false));
        } else {
            // Read from the view model, which outlives the activity being recreated for a new
            // locale and is updated after each successful change.
            selectedLanguage = viewModel.getSelectedLanguage().getValue();
            if (Objects.equals(selectedLanguage, requestedlanguage)) {
                viewModel.getEvents().postValue(LanguageEvent.Unchanged.INSTANCE);
            } else {
                // Ask for confirmation before switching away from the current language
                if (!LooLooApplication.Companion.isConfirmationDisabled() && selectedLanguage != null && !repository.hasConfirmedLanguageChange()) {
                    viewModel.getEvents().postValue(new LanguageEvent.LanguageSwitch(selectedLanguage, requestedlanguage));
                } else {
                    changeLanguage(requestedlanguage);
                }
            }
        }
    }

    @Override
    public void retryChange() {
        // Reapplies the language last stored in the view model, not the request that failed,
        // because a failed change never updates that value.
        AppLanguageModel restoreLanguage = viewModel.getSelectedLanguage().getValue();
        if (restoreLanguage != null) {
            changeLanguage(restoreLanguage);
        }
    }

    @Override
    public void onLanguageConfirmed() {
        if (requestedLanguage != null) {
            changeLanguage(requestedLanguage);
        }
    }

    @Override
    public void start() {
        // Skips reloading when the view model already holds a non-empty list, for example after
        // the activity was recreated.
        if (viewModel.getLanguages().getValue() == null || viewModel.getLanguages().getValue().isEmpty())
        {
            ExecutorService executor = IoExecutors.getExecutor();
            executor.submit(this::loadLanguages);
        }
    }

    private void changeLanguage(AppLanguageModel language) {
        // Loading is raised before the task is submitted and lowered at the end of the task in
        // both branches.
        viewModel.getLoading().postValue(true);
        IoExecutors.getExecutor().submit(() -> {
            // Only languages that have videos are applied. Otherwise Failed is posted and the
            // stored selection stays as it was, though purchases and subscriptions are still
            // refreshed.
            if (repository.hasVideosForLanguage(language)) {
                repository.setSelectedLanguage(language);
                repository.clearDownloads();
                repository.setAdsMuted(false);
                repository.syncUserData();
                repository.checkAutoEnableAds();
                repository.syncPurchases();
                repository.refreshSubscriptions();
                // The view model is updated only after the repository calls, so a later
                // selectLanguage compares against the language actually applied.
                viewModel.getSelectedLanguage().postValue(language);
                viewModel.getEvents().postValue(new LanguageEvent.Changed(language.getCode(), true));
            } else {
                viewModel.getEvents().postValue(LanguageEvent.Failed.INSTANCE);
                repository.syncPurchases();
                repository.refreshSubscriptions();
            }
            viewModel.getLoading().postValue(false);
        });
    }

    private void loadLanguages() {
        AppConfigModel config = repository.getCachedAppConfig();
        List<AppLanguageModel> languages = null;
        if (config != null) {
            languages = config.getLanguages();
        }
        if (languages == null) {
            // A missing config or list yields an empty list, so observers receive a value rather
            // than null.
            languages = CollectionsKt.emptyList();
        }
        viewModel.getLanguages().postValue(languages);
        selectedLanguage = repository.getSelectedLanguage();
        viewModel.getSelectedLanguage().postValue(selectedLanguage);
        viewModel.getLoading().postValue(false);
    }
}
