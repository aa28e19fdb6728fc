/*
 * Loads the shaker prizes when the view model initializes and turns the result into
 * ShakerPrizesState for the view. The raw result is kept in payloadFlow, and each change there is
 * followed by updateState. updateState derives the visible state from the payload through
 * ShakerPrizeStateMapper. A failed load posts a ShowError command whose callback can retry or
 * exit, and the click handlers navigate through the coordinator using the loaded data.
 */
package ru.belnolor.challenge_shaker.presentation.prizes

import androidx.lifecycle.viewModelScope
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.challenge_shaker.navigation.params.ShakerPrizeDetailsStartParams
import ru.belnolor.challenge_shaker.presentation.prizes.mapper.ShakerPrizeStateMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams
import timber.log.Timber

internal class ShakerPrizesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val interactor: ChallengeShakerInteractor,
    private val stateMapper: ShakerPrizeStateMapper,
    private val coordinator: Coordinator<ChallengeShakerPath>,
    private val errorUiMapper: ErrorUiMapper,
    private val analyticsSender: ChallengeShakerAnalyticsSender,
) : BaseViewModel(coroutineRunner) {

    /**
     * The payload starts as Loading, so the derived state stays the default one until a load
     * succeeds.
     */
    private val payloadFlow = createStateFlow(ShakerPrizesPayload(ScreenState.Loading()))

    val state = createMutableStateFlow(ShakerPrizesState.defaultState())
    val commands = createEventLiveData<ShakerPrizesCommand>()

    override fun onInit() {
        super.onInit()
        loadPrizes()
    }

    private fun loadPrizes() {
        // Setting Loading before the request matters on retry, because updateState then resets the
        // screen to the default state with the loader locked.
        payloadFlow.value = payloadFlow.value.setState(ScreenState.Loading())
        updateState()

        viewModelScope.launchWithStrategy(
            block = {
                val prizes = interactor.getPrizes()
                payloadFlow.value = payloadFlow.value.setState(ScreenState.Data(prizes))
                updateState()
                analyticsSender.sendList()
            },
            onError = { error ->
                Timber.d(error)
                commands.postValue(
                    ShakerPrizesCommand.ShowError(
                        errorUiMapper.toUiError(error),
                    ) { action ->
                        when (action) {
                            "retry" -> loadPrizes()
                            "cancel" -> coordinator.navigate(ChallengeShakerPath.Exit)
                        }
                    }
                )
            }
        )
    }

    private fun updateState() {
        val prizesCromaData = (payloadFlow.value.state as? ScreenState.Data<ChallengeShakerPrizesData>)?.data
        // For example, a Loading payload has no data, so the state becomes defaultState() with
        // lockLoader set to true.
        val lockLoader = payloadFlow.value.state is ScreenState.Loading<*>
        state.value = prizesCromaData?.let {
            stateMapper.toState(
                prizesData = it,
                loading = lockLoader
            )
        } ?: ShakerPrizesState.defaultState()
    }

    /**
     * Does nothing until prizes are loaded and the header has an about action. That action's title
     * and url open a web view.
     */
    fun openAboutPrizes() {
        (payloadFlow.value.state as? ScreenState.Data<ChallengeShakerPrizesData>)?.data
            ?.header?.about?.action
            ?.let { action ->
                coordinator.navigate(
                    ChallengeShakerPath.AboutPrizes(
                        DeliWebViewStartParams(
                            title = action.title,
                            content = DeliWebViewContent.Url(action.url)
                        )
                    )
                )
            }
    }

    fun close() {
        coordinator.navigate(ChallengeShakerPath.Exit)
    }

    fun openPrizeDetails(clickData: ClickData) {
        // The clicked item's dataId is passed as the prize id for the details screen.
        coordinator.navigate(
            ChallengeShakerPath.PrizeDetails(
                ShakerPrizeDetailsStartParams(prizeId = clickData.dataId)
            )
        )
    }
}
