/*
 * Drives the marketing hint widget: after onInit it collects hints from the interactor, stores
 * each one in payloadFlow and republishes the mapped display info through stateLiveData. Lifecycle
 * callbacks restart the interactor's timer on resume and stop it on pause. A click on a hint that
 * carries an action emits a HandleAction command and then asks the interactor to mark that hint as
 * viewed.
 */
package ru.belnolor.marketing_hint.presentation.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.marketing_hint.data.interactor.MarketingHintInteractor
import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.marketing_hint.presentation.widget.mapper.MarketingHintWidgetUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy

internal class MarketingHintWidgetViewModel(
    private val runner: CoroutineRunner,
    private val uiDataMapper: MarketingHintWidgetUiDataMapper,
    private val interactor: MarketingHintInteractor
) : BaseViewModel(runner) {

    /**
     * Holds the last received hint and stays null until the first emission; both state building
     * and click handling read it.
     */
    private val payloadFlow = createStateFlow(MarketingHintWidgetViewPayload(null))
    val stateLiveData = createOnActiveLiveData(MarketingHintWidgetViewState(null))
    val commandEvent = createEventLiveData<MarketingHintWidgetViewCommand>()

    private fun buildHintInfo() = uiDataMapper.map(payloadFlow.value.hint)

    private fun observeHint() = interactor.getHintState()
        .onEach { hint ->
            payloadFlow.value = payloadFlow.value.copy(hint = hint)
            updateState()
        }
        .ignoreError()
        .launchIn(viewModelScope)

    private fun updateState() {
        // Copies the current state so that only hintInfo changes; hintInfo becomes whatever the
        // mapper returns for the stored hint.
        stateLiveData.value = stateLiveData.value?.copy(
            hintInfo = buildHintInfo()
        )
    }

    override val coroutineRunner: CoroutineRunner
        get() = runner

    override fun onInit() {
        super.onInit()
        observeHint()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        interactor.resetTimerImmediately()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        interactor.stopTimer()
    }

    fun onInfoClicked() {
        when (val hint = payloadFlow.value.hint) {
            is MarketingHint.Data -> {
                val action = hint.action
                // Data without an action is neither dispatched nor marked as viewed.
                if (action != null) {
                    commandEvent.value = MarketingHintWidgetViewCommand.HandleAction(action)
                    viewModelScope.launchWithStrategy { interactor.setHintViewed(hint.id) }
                }
            }

            is MarketingHint.Empty -> {}
            // Null means that no hint has been received yet.
            null -> {}
        }
    }

}
