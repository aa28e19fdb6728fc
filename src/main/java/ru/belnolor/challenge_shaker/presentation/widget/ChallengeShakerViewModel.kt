/*
 * Drives a shake-to-play challenge widget. It loads the challenge status from the interactor and
 * combines it with the winner, visibility and rent flows. From these it publishes a view state
 * (visibility, icon, tip, prize bubble) and an active flag through two LiveData. All working state
 * sits in one StateFlow payload that handlers copy and replace. Shake events start a session with
 * vibration and analytics, and a finished shake or a matching action click hands start parameters
 * to the listener set through setListener.
 */
package ru.belnolor.challenge_shaker.presentation.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerState as ShakerStatusState
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerObserver
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.widget.mapper.ChallengeShakerVibrationMapper
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_shaker.DeliShakeState
import ru.belnolor.deli_ui_kit.button.ActionButtonBubble
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.service.VibratorService
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn

internal class ChallengeShakerViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val interactor: ChallengeShakerInteractor,
    private val observer: ChallengeShakerObserver,
    private val rentObserver: RentObserver,
    private val vibrationMapper: ChallengeShakerVibrationMapper,
    private val vibratorService: VibratorService,
    private val dispatchersProvider: DispatchersProvider,
    private val analyticsSender: ChallengeShakerAnalyticsSender,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    private val viewStateLiveData =
        createOnActiveLiveData(ChallengeShakerViewState(false, null, null, null))
    private val stateLiveData =
        createOnActiveLiveData(ChallengeShakerState(false))
    /**
     * The shaker stays inactive under this initial payload until a status and a true availability
     * arrive, because updateShakeEnabled needs both flags.
     */
    private val payloadFlow = createStateFlow(ChallengeShakerViewPayload(null, false, false, false, "", null))
    /**
     * Cached from observeAvailability so updateViewState can combine it with isActionAvailable. It
     * counts as true until that flow first emits.
     */
    private var isWidgetAvailable = true

    override fun onInit() {
        super.onInit()

        observeShakerAvailability()
        observeShakerVisibility()
        observeShakerUpdate()

        observeRent()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resume reloads without forcing a refresh; only observeShakerUpdate forces one.
        loadData(false)
    }

    fun getStateLiveData(): MutableLiveData<ChallengeShakerState> = stateLiveData
    fun getViewStateLiveData(): MutableLiveData<ChallengeShakerViewState> = viewStateLiveData

    fun onShakeStateChanged(state: DeliShakeState) {
        when (state) {
            DeliShakeState.STARTED -> {
                // Each shake gets a fresh UUID, which tags both the start and end analytics events
                // of that session.
                payloadFlow.value = payloadFlow.value.copy(activeShakeSessionUUID = UUID.randomUUID().toString())

                vibratorService.vibrateSignalPattern(
                    vibrationMapper.getVibrationDurations(),
                    vibrationMapper.getVibrationPattern(),
                )

                analyticsSender.sendStart(
                    payloadFlow.value.activeShakeSessionUUID,
                    payloadFlow.value.currentStatus?.state,
                )
            }

            DeliShakeState.SHAKING -> Unit // no-op

            DeliShakeState.CANCELLED -> {
                vibratorService.cancelVibration()
                payloadFlow.value = payloadFlow.value.copy(activeShakeSessionUUID = "")
            }

            DeliShakeState.FINISHED -> {
                vibratorService.cancelVibration()

                // Passing null lets completeWithParams choose Draw or Results from the current
                // status. sendEnd runs afterwards and still sees the session id, which is cleared
                // only on the next line.
                completeWithParams(null)

                analyticsSender.sendEnd(
                    payloadFlow.value.activeShakeSessionUUID,
                    payloadFlow.value.currentStatus?.state,
                )
                payloadFlow.value = payloadFlow.value.copy(activeShakeSessionUUID = "")
            }
        }
    }

    fun setListener(listener: ((ChallengeShakerStartParams) -> Unit)?) {
        payloadFlow.value = payloadFlow.value.copy(readyForChallengeListener = listener)
    }

    fun onActionClicked() {
        // The action comes from the current status's uiBlockAction. Actions the common processor
        // does not handle fall through to handleShakerAction.
        actionProcessor.dispatchAction(
            actionData = payloadFlow.value.currentStatus?.uiBlockAction,
            onUnhandledAction = ::handleShakerAction,
        )
    }

    private fun handleShakerAction(action: Any?) {
        if (actionProcessor.resolveActionKey(action) == ACTION_GET_SHAKER) {
            emitResultsIfAvailable()
        }
    }

    private fun emitResultsIfAvailable() {
        // Results are built only when the status is AVAILABLE. Otherwise completeWithParams falls
        // back to its own choice: UNAVAILABLE still yields Results, and any other state calls no
        // listener.
        val params = payloadFlow.value.currentStatus?.takeIf { it.state == ShakerStatusState.AVAILABLE }
            ?.let { ChallengeShakerStartParams.Results(getStatusMessage()) }
        completeWithParams(params)
    }

    private fun loadData(forceRefresh: Boolean) = viewModelScope.launchWithStrategy(
        block = {
            val status = withContext(dispatchersProvider.default) {
                interactor.getStatus(forceRefresh)
            }
            if (payloadFlow.value.currentStatus?.state != ShakerStatusState.AVAILABLE) {
                if ((status.state == ShakerStatusState.AVAILABLE || status.state == ShakerStatusState.STATIC) &&
                    status.tip.isNotEmpty()
                ) {
                    interactor.setTipVisible(true)
                }
            }
            payloadFlow.value = payloadFlow.value.copy(
                currentStatus = status,
                hasShakeStatus = status.state.isIn(ShakerStatusState.AVAILABLE, ShakerStatusState.UNAVAILABLE),
            )
            updateViewState()
            updateShakeEnabled()
        },
        onError = {
            payloadFlow.value = payloadFlow.value.copy(currentStatus = null, hasShakeStatus = false)
            updateViewState()
            updateShakeEnabled()
        }
    )

    private fun observeRent() {
        // A rent change only recomputes the view state, since isActionAvailable requires no
        // current rent.
        rentObserver.rentFlow
            .distinctUntilChanged()
            .onEach { updateViewState() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeShakerAvailability() {
        observer.observeWinner()
            .onEach { availability ->
                payloadFlow.value = payloadFlow.value.copy(hasShakeAvailability = availability)
                updateShakeEnabled()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeShakerUpdate() {
        // Every status emission forces a reload and starts a separate load job.
        observer.observeStatus()
            .onEach { loadData(true) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeShakerVisibility() {
        observer.observeAvailability()
            .onEach { available ->
                isWidgetAvailable = available
                // Only visibility changes here, and icon, tip and bubble keep their values. If the
                // LiveData value is null, nothing is written.
                viewStateLiveData.value = viewStateLiveData.value?.copy(visible = available && isActionAvailable())
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun updateViewState() {
        val tip = getHintText()
        val icon = payloadFlow.value.currentStatus?.icon
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            visible = isWidgetAvailable && isActionAvailable(),
            icon = icon,
            tip = tip,
            bubble = buildActionButton(),
        )
    }

    private fun buildActionButton(): ActionButtonBubble? {
        val prizeText = payloadFlow.value.currentStatus?.prize?.value
        // A null or blank prize text gives no bubble.
        return prizeText?.takeIf(String::isNotBlank)?.let { ActionButtonBubble.Text(it.toCharSequenceString()) }
    }

    private fun getStatusMessage(): String {
        // The status id becomes the message for Draw and Results, and is empty when there is no
        // status.
        return payloadFlow.value.currentStatus?.id.orEmpty()
    }

    private fun getHintText(): CharSequenceString? {
        val state = payloadFlow.value.currentStatus?.state
        // The tip needs AVAILABLE or STATIC, the interactor's stored tip flag, and a non-empty
        // tip. It is hidden once completeWithParams clears that flag.
        return if ((state == ShakerStatusState.AVAILABLE || state == ShakerStatusState.STATIC) && isShakerEnabled() && payloadFlow.value.currentStatus?.tip?.isNotEmpty() == true) {
            payloadFlow.value.currentStatus?.tip?.toCharSequenceString()
        } else {
            null
        }
    }

    private fun isActionAvailable(): Boolean {
        return payloadFlow.value.currentStatus != null && payloadFlow.value.currentStatus?.icon != null && rentObserver.getCurrentRent() == null
    }

    private fun isShakerEnabled(): Boolean {
        return interactor.isTipVisible()
    }

    private fun updateShakeEnabled() {
        // The shaker is active only with a shake status, positive availability, and no session
        // waiting for the listener.
        val enabled = payloadFlow.value.hasShakeStatus && payloadFlow.value.hasShakeAvailability &&
            !payloadFlow.value.hasUnhandledShakeSession
        stateLiveData.value = stateLiveData.value?.copy(active = enabled)
    }

    private fun completeWithParams(params: ChallengeShakerStartParams?) {
        // The tip is hidden and its stored flag cleared, and the shaker is disabled before any
        // result is sent. This way a second shake cannot start while this one is pending.
        viewStateLiveData.value = viewStateLiveData.value?.copy(tip = null)
        interactor.setTipVisible(false)
        payloadFlow.value = payloadFlow.value.copy(hasUnhandledShakeSession = true)
        updateShakeEnabled()

        // Explicit params win. With null params, AVAILABLE maps to Draw and UNAVAILABLE to
        // Results, each carrying the status id.
        val result = params ?: when (payloadFlow.value.currentStatus?.state) {
            ShakerStatusState.AVAILABLE -> ChallengeShakerStartParams.Draw(getStatusMessage())
            ShakerStatusState.UNAVAILABLE -> ChallengeShakerStartParams.Results(getStatusMessage())
            else -> null
        }

        if (result != null) {
            payloadFlow.value.readyForChallengeListener?.invoke(result)
            // The unhandled flag is cleared in this branch even when no listener is set. When
            // result is null, it stays true and keeps the shaker inactive.
            payloadFlow.value = payloadFlow.value.copy(hasUnhandledShakeSession = false)
            updateShakeEnabled()
        }
    }

    private companion object {
        /**
         * This is the key that handleShakerAction compares against the key resolved by the action
         * processor.
         */
        private const val ACTION_GET_SHAKER = "getShaker"
    }
}
