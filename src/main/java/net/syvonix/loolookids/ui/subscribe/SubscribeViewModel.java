package net.syvonix.loolookids.ui.subscribe;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.syvonix.loolookids.model.MonetizationType;

/**
 * State of the subscribe screen, shared by the presenter and the screen and kept across
 * configuration changes. Values are posted, so they may be set from any thread.
 */
public final class SubscribeViewModel extends ViewModel {
    /**
     * postValue keeps only the last value posted before the main thread runs, so two events posted
     * back to back reach the screen as one.
     */
    private final MutableLiveData<Event> event = new MutableLiveData<>();
    /**
     * No initial value: the screen treats null as hidden until the presenter posts.
     */
    private final MutableLiveData<Boolean> showRestore = new MutableLiveData<>();
    /** True while a subscription is active; starts as false so it is never null. */
    private final MutableLiveData<Boolean> titleState = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Unset until a purchase or restore; the screen ignores null.
     */
    private final MutableLiveData<MonetizationType> monetizationEvent = new MutableLiveData<>();

    /**
     * One-off outcomes the screen shows; the screen sets it back to null once shown.
     */
    public enum Event {
        NO_SUBSCRIPTIONS,
        ERROR,
        SUBSCRIPTION_RESTORED
    }

    /**
     * Answers of a dialog shown by the subscribe screen.
     */
    public enum DialogAction {
    }

    public MutableLiveData<Event> getEvent() {
        return event;
    }

    public MutableLiveData<Boolean> getShowRestore() {
        return showRestore;
    }

    public MutableLiveData<Boolean> getTitleState() {
        return titleState;
    }

    public MutableLiveData<MonetizationType> getMonetizationEvent() {
        return monetizationEvent;
    }
}
