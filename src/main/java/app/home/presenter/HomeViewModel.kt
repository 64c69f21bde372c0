package app.home.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.MonetizationType
import net.syvonix.loolookids.model.config.RelatedApp

/**
 * Home screen state; the presenter posts from the IO pool, the activity observes.
 */
class HomeViewModel : ViewModel() {
    val uiState = MutableLiveData<HomeUiState>()

    /** One random related app for the running platform, or null when there is none. */
    val relatedApps = MutableLiveData<RelatedApp?>()

    val reviewPrompt = MutableLiveData<Boolean>()

    /** The selected language code. */
    val language = MutableLiveData<String?>()

    val monetizationType = MutableLiveData<MonetizationType>()
}
