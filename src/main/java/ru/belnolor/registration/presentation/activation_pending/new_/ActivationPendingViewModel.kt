/*
 * Drives the activation-pending screen by polling the user's profile and client verification info
 * while the screen is resumed. Each round either navigates away when the profile status has
 * changed or publishes the mapped verification data as screen state. onResume starts polling and
 * onPause cancels it; startUpdatingData cancels any previous job first, so updateJob holds at most
 * one poll. The first failure before any success shows an error sheet that restarts polling, and
 * every later failure restarts it quietly after UPDATE_FREQUENCY. Stories are fetched once at init
 * and then opened.
 */
package ru.belnolor.registration.presentation.activation_pending.new_

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.registration.R
import ru.belnolor.registration.data.repo.verification.ClientVerificationRepo
import ru.belnolor.registration.domain.analytics.ActivationPendingEvents
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.mapper.new_.ActivationPendingUiDataMapper
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

internal class ActivationPendingViewModel(
    private val runner: CoroutineRunner,
    private val uiDataMapper: ActivationPendingUiDataMapper,
    private val coordinator: Coordinator<RegPath>,
    private val errorUiMapper: ErrorUiMapper,
    private val getProfileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val dispatchersProvider: DispatchersProvider,
    private val commonActionProcessor: CommonActionProcessor,
    private val verificationRepo: ClientVerificationRepo,
    private val storiesInteractor: StoriesInteractor,
    private val analytics: Analytics,
    private val activationPendingEvents: ActivationPendingEvents,
) : BaseViewModel(runner) {
    override val coroutineRunner: CoroutineRunner
        get() = runner

    /**
     * Set by each startUpdatingData after the previous job is cancelled, and cancelled again on
     * pause.
     */
    private var updateJob: Job? = null

    /**
     * Stays in Loading until the first verification info arrives; failed rounds never change it.
     */
    private val viewStateFlow = createMutableStateFlow(ActivationPendingViewState(ScreenState.Loading()))
    val viewState: StateFlow<ActivationPendingViewState> = viewStateFlow.asStateFlow()

    val commandEvent: SingleLiveEvent<ActivationPendingViewCommand> =
        createEventLiveData()

    /**
     * isFirstRequestUpdates stays true until the first successful verification update or the first
     * error, and nothing here sets it back to true. handleError uses it to choose between the
     * error sheet and a silent retry.
     */
    private val payloadFlow: MutableStateFlow<ActivationPendingViewPayload> =
        createStateFlow(ActivationPendingViewPayload(isFirstRequestUpdates = true))

    override fun onInit() {
        super.onInit()
        loadInAppStories()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        cancelUpdating()
    }

    /**
     * Analytics is tracked on every resume, and polling restarts with no initial delay.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        analytics.track(activationPendingEvents.activationPending())
        startUpdatingData()
    }

    fun onAction(data: UiAction) {
        commonActionProcessor.dispatchAction(data) {
            // The resolved key is matched against the mapper's keys. Any other key does nothing
            // inside this block.
            when (commonActionProcessor.resolveActionKey(data)) {
                uiDataMapper.getSignDocumentsKey() -> {
                    restart()
                }
                uiDataMapper.getChoosePaymentMethodKey() -> {
                    openAddCard()
                }
            }
        }
    }

    private fun startUpdatingData(delayBefore: Long = 0) {
        cancelUpdating()
        // Polls profile and verification info, waiting UPDATE_FREQUENCY between rounds
        updateJob = flow {
            // delayBefore is awaited before every emission, not only the first. With delayBefore =
            // 30_000, the first round runs after 30 s and later rounds run 60 s apart (30_000 +
            // 30_000).
            repeat(Int.MAX_VALUE) {
                delay(delayBefore)
                emit(Unit)
                delay(UPDATE_FREQUENCY)
            }
        }
            .onEach {
                // An exception from either call ends the whole flow through catch. Polling only
                // resumes when handleError restarts it.
                updateProfile()
                updateVerificationInfo()
            }
            .catch { error -> handleError(error) }
            .launchIn(viewModelScope)
    }

    private fun cancelUpdating() {
        updateJob?.cancel()
    }

    private suspend fun updateProfile() {
        // The profile is fetched on the default dispatcher, and the navigation call also runs from
        // that context.
        withContext(dispatchersProvider.default) {
            val profile = getProfileInteractor.getActualProfile()
            when (val status = profile.profileData.status) {
                ProfileStatus.ACTIVE -> {
                    coordinator.navigate(RegPath.Main)
                }
                ProfileStatus.DENY -> {
                    coordinator.navigate(RegPath.Deny)
                }
                ProfileStatus.DUPLICATED_ACCOUNT -> {
                    coordinator.navigate(RegPath.AccountMergeDuplicates)
                }
                // These two statuses keep the user on this screen. Any status not listed above
                // goes to RegistrationPage carrying that status.
                ProfileStatus.ACTIVATION_PENDING, ProfileStatus.NEED_AGREEMENT ->
                    Unit
                else -> {
                    coordinator.navigate(RegPath.RegistrationPage(status))
                }
            }
        }
    }

    private suspend fun updateVerificationInfo() {
        val pageViewData = withContext(dispatchersProvider.default) {
            verificationRepo.getClientVerificationInfo()
        }.let(uiDataMapper::toViewData)
        // copy replaces only the screen state and keeps the other fields of the current view
        // state.
        val viewState = viewStateFlow.value.copy(ScreenState.Data(pageViewData))
        viewStateFlow.value = viewState
        // Recording a success means later errors retry quietly instead of showing the sheet.
        payloadFlow.value = payloadFlow.value.copy(isFirstRequestUpdates = false)
    }

    private fun loadInAppStories() {
        // Runs once from onInit. The stories screen opens only after fetchStories returns, with
        // its title read from resources.
        launchWithStrategy(viewModelScope) {
            withContext(dispatchersProvider.default) {
                storiesInteractor.fetchStories()
            }
            val title = resourceManager.getString(R.string.activation_pending_stories_title)
            coordinator.navigate(RegPath.InAppStories(title, showAddToFavorite = true))
        }
    }

    private fun restart() {
        coordinator.navigate(RegPath.Restart)
    }

    private fun openAddCard() {
        coordinator.navigate(RegPath.AddCardNew)
    }

    /**
     * The flag is cleared before the sheet is shown, so any error after this one takes the
     * delayed-retry branch.
     */
    private fun handleError(error: Throwable) {
        val payload = payloadFlow.value
        if (payload.isFirstRequestUpdates) {
            payloadFlow.value = payload.copy(isFirstRequestUpdates = false)
            commandEvent.setValue(
                ActivationPendingViewCommand.ShowError(
                    errorUiMapper.toUiError(error, forStyle = DialogStyle.Sheet),
                    { errorHandleType: String ->
                        errorHandleType.runIfRetry {
                            startUpdatingData()
                        }
                    },
                    { clickData ->
                        if (clickData == null) {
                            startUpdatingData()
                        }
                    },
                )
            )
        } else {
            // Polling restarts with its first round delayed by one full UPDATE_FREQUENCY.
            startUpdatingData(UPDATE_FREQUENCY)
        }
    }

    private companion object {
        /**
         * 30_000 ms, which is 30 seconds between polling rounds.
         */
        private const val UPDATE_FREQUENCY = 30_000L
    }
}
