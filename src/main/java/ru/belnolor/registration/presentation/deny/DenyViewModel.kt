/*
 * Builds the deny screen from the user's profile data, which is read once at construction and kept
 * in the payload. When the state is first observed it shows the reason title and text, with
 * fallbacks if they are missing. A single isMapEnabled flag chooses both the button label and
 * where proceed navigates, so the label and the destination always match.
 */
package ru.belnolor.registration.presentation.deny

import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.registration.R
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

class DenyViewModel(
    profileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<RegPath>,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * getProfile runs once, when the view model is built; state and proceed both read this stored
     * value rather than asking again.
     */
    private val payload = createViewPayload(
        DenyViewPayload(
            userData = profileInteractor.getProfile()?.profileData
        )
    )

    val state = createOnActiveLiveData<DenyViewState> { liveData ->
        val userData = payload.value.userData
        // With no profile data the title falls back to R.string.a, the text becomes empty, and the
        // button uses R.string.q.
        liveData.value = DenyViewState(
            reasonTitle = userData?.reasonTitle ?: resourceManager.getString(R.string.a),
            reasonText = userData?.reasonText.orEmpty(),
            buttonText = resourceManager.getString(
                if (userData?.isMapEnabled == true) R.string.k0 else R.string.q
            )
        )
    }

    fun proceed() {
        val userData = payload.value.userData
        // This is the same check as the button text: true goes to Main, while false or missing
        // data goes to Logout.
        val next = if (userData?.isMapEnabled == true) RegPath.Main else RegPath.Logout
        coordinator.navigate(next)
    }
}
