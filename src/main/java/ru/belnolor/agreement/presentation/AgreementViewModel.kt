/*
 * Drives an agreement screen that shows either a contract's change log first (Preview) or the
 * contract itself (Agreement), and then signs it. The agreement loaded by AgreementInteractor goes
 * into a saved payload. From that payload, updateViewState derives the title and button text, and
 * showAgreement emits a web view command. The screen type and agreement are written to
 * SavedStateHandle on pause and read back when the payload is built, so a restored instance
 * resumes on the same screen. In Preview the button switches to Agreement; in Agreement it accepts
 * the contract, refreshes the profile and navigates by profile status.
 */
package ru.belnolor.agreement.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.agreement.R
import ru.belnolor.agreement.domain.analytics.AgreementEvents
import ru.belnolor.agreement.domain.interactor.AgreementInteractor
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.agreement.navigation.AgreementStartParams.Type
import ru.belnolor.agreement.presentation.AgreementViewPayload.ScreenType
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

class AgreementViewModel(
    override val savedStateHandle: SavedStateHandle,
    params: AgreementStartParams,
    private val agreementInteractor: AgreementInteractor,
    private val getProfileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<AgreementPath>,
    private val analytics: Analytics,
    private val agreementEvents: AgreementEvents,
    private val errorMapper: ErrorUiMapper,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
) : BaseViewModel(coroutineRunner) {

    /** A new contract opens on its changes (Preview); signing it sends the new-contract event. */
    private val isNewAgreement = params.type is Type.Preview

    /**
     * Restored values win; without a saved screen type, Type.Agreement starts on
     * ScreenType.Agreement and Type.Preview on ScreenType.Preview.
     */
    private val payload =
        createViewPayload(
            AgreementViewPayload(
                agreement = savedStateHandle[KEY_AGREEMENT],
                screenType = savedStateHandle[KEY_SCREEN_TYPE]
                    ?: when (params.type) {
                        is Type.Agreement -> ScreenType.Agreement
                        is Type.Preview -> ScreenType.Preview
                    },
            ),
        )

    /**
     * Starts as loading with empty title and button text; updateViewState fills them once an
     * agreement is in the payload.
     */
    val state: MutableLiveData<AgreementViewState> =
        createMutableLiveData(
            AgreementViewState(
                isLoadingVisible = true,
                isContentVisible = false,
                title = "",
                buttonText = "",
            ),
        )

    /**
     * One-shot commands that open the web view or show an error.
     */
    val commands: SingleLiveEvent<AgreementViewCommand> = createEventLiveData()

    override fun onInit() {
        super.onInit()
        // Uses the possibly restored screen type, so a screen restored after leaving Preview
        // tracks the agreement screen event instead of the new-agreement one.
        when (payload.value.screenType) {
            is ScreenType.Agreement -> {
                analytics.track(agreementEvents.agreementScreenEvent())
            }
            is ScreenType.Preview -> {
                analytics.track(agreementEvents.newAgreementScreenEvent())
            }
        }
        // Reloads on every init, even when an agreement was restored from saved state.
        loadData()
    }

    override fun onPaused() {
        super.onPaused()
        // Saved on pause so the payload initializer can restore both values after process death.
        savedStateHandle[KEY_SCREEN_TYPE] = payload.value.screenType
        savedStateHandle[KEY_AGREEMENT] = payload.value.agreement
    }

    private fun loadData() {
        // If loading fails, this loader stays visible, because the error branch does not touch
        // state.
        state.value = state.value?.copy(isLoadingVisible = true, isContentVisible = false)

        viewModelScope.launchWithStrategy({
            val agreement =
                withContext(dispatchersProvider.default) {
                    // The request runs on the default dispatcher; the results are applied back in
                    // the launching scope.
                    agreementInteractor.loadAgreement()
                }
            synchronized(payload) {
                // The payload must be updated before updateViewState and showAgreement, since both
                // read the agreement from it.
                payload.value = payload.value.copy(agreement = agreement)
            }
            state.value =
                state.value?.copy(
                    isLoadingVisible = false,
                    isContentVisible = true,
                )
            updateViewState()
            showAgreement()
        }, { throwable ->
            commands.value =
                AgreementViewCommand.ShowError(
                    uiError = errorMapper.toUiError(throwable),
                    onActionClick = { popUpTo ->
                        if (popUpTo == "retry") {
                            // Only the "retry" action reloads; any other action value is ignored.
                            loadData()
                        }
                    },
                )
        })
    }

    private fun showAgreement() {
        // With no agreement loaded, no command is emitted.
        payload.value.agreement?.let { agreement ->
            commands.value =
                AgreementViewCommand.ShowAgreement(
                    when (payload.value.screenType) {
                        is ScreenType.Agreement -> {
                            // The Agreement screen shows the document by URL.
                            DeliWebViewContent.Url(agreement.url)
                        }
                        is ScreenType.Preview -> {
                            // Preview shows the change log as raw HTML instead of a URL.
                            DeliWebViewContent.Html(agreement.changeLog)
                        }
                    },
                )
        }
    }

    /**
     * Button handler. Opened as Preview, the first press switches to the contract and the second
     * press signs it.
     */
    fun switchToAgreement() {
        when (payload.value.screenType) {
            is ScreenType.Agreement -> {
                signAgreement()
            }
            is ScreenType.Preview -> {
                synchronized(payload) {
                    // Switching keeps the loaded agreement, so no reload is needed; only the
                    // title, button text and web content change.
                    payload.value = payload.value.copy(screenType = ScreenType.Agreement)
                }
                analytics.track(agreementEvents.agreementScreenEvent())

                updateViewState()
                showAgreement()
            }
        }
    }

    /**
     * Does nothing if the agreement is not loaded yet.
     */
    private fun signAgreement() {
        payload.value.agreement?.let { agreement ->
            agreement.id.let { agreementId ->
                state.value = state.value?.copy(isLoadingVisible = true)

                viewModelScope.launchWithStrategy({
                    val profile =
                        withContext(dispatchersProvider.default) {
                            // Acceptance runs first. If it throws, no sign event is tracked, no
                            // profile is fetched and the error branch runs.
                            agreementInteractor.acceptAgreement(agreementId)
                            payload.value.agreement?.also {
                                analytics.track(
                                    when (isNewAgreement) {
                                        false -> agreementEvents.agreementSubmitEvent()
                                        true -> agreementEvents.newAgreementSignEvent()
                                    },
                                )
                            }
                            // A fresh profile is fetched after acceptance, because its status
                            // decides where to navigate.
                            getProfileInteractor.getActualProfile()
                        }
                    // Cleared only on success; after a failure the loader stays on while the error
                    // is shown.
                    state.value = state.value?.copy(isLoadingVisible = false)
                    // ACTIVE goes to the main screen, DENY to the deny screen with the profile's
                    // reason text, and DUPLICATED_ACCOUNT to account merge. Any other status goes
                    // to registration.
                    when (profile.profileData.status) {
                        ProfileStatus.ACTIVE -> coordinator.navigate(AgreementPath.Main)
                        ProfileStatus.DENY ->
                            coordinator.navigate(
                                AgreementPath.Deny(profile.profileData.reasonText),
                            )
                        ProfileStatus.DUPLICATED_ACCOUNT ->
                            coordinator.navigate(AgreementPath.AccountMergeDuplicates)
                        else -> coordinator.navigate(AgreementPath.RegistrationPage)
                    }
                }, { throwable ->
                    commands.value =
                        AgreementViewCommand.ShowError(
                            uiError = errorMapper.toUiError(throwable),
                            onActionClick = { popUpTo ->
                                if (popUpTo == "retry") {
                                    // A signing failure's retry reloads the agreement rather than
                                    // signing again; the user then presses accept once more.
                                    loadData()
                                }
                            },
                        )
                })
            }
        }
    }

    private fun updateViewState() {
        state.value =
            state.value?.let {
                val agreement = payload.value.agreement
                // For example, Preview with a loaded agreement uses changesTitle; with no
                // agreement the title becomes an empty string.
                val title =
                    when (payload.value.screenType) {
                        is ScreenType.Agreement -> agreement?.documentTitle
                        is ScreenType.Preview -> agreement?.changesTitle
                    } ?: ""

                // Also hides the loader and shows the content, so calling this alone, as
                // switchToAgreement does, leaves the screen in its loaded state.
                it.copy(
                    isLoadingVisible = false,
                    isContentVisible = true,
                    title = title,
                    buttonText =
                        resourceManager.getString(
                            when (payload.value.screenType) {
                                is ScreenType.Agreement -> R.string.agreement_button_accept
                                is ScreenType.Preview -> R.string.agreement_button_continue
                            },
                        ),
                )
            }
    }

    companion object {
        /**
         * Keys for the screen type and agreement saved in onPaused and read when the payload is
         * created.
         */
        private const val KEY_SCREEN_TYPE = "screen type"
        private const val KEY_AGREEMENT = "agreement"
    }
}
