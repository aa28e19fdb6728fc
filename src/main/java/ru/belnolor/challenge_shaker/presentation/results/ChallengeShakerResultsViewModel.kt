/*
 * Runs a results bottom sheet from one state flow that holds the screen state and a map of
 * countdowns. onContentReset loads the result data on the default dispatcher and stores it, and
 * the header, content and button getters map that state through the mapper on each updateState
 * call. Timer blocks that pass isBeforeNextDay each get a per-second collector that refreshes the
 * countdowns, and the collector for a timer that reaches zero triggers a reload. A generation
 * counter retires the collectors from earlier loads. A click on the notification switcher toggles
 * it on the server, and every other click goes to the action processor.
 */
package ru.belnolor.challenge_shaker.presentation.results

import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.blocks.TimerUiBlock
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.challenge_shaker.domain.isBeforeNextDay
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.challenge_shaker.presentation.results.mapper.ChallengeShakerResultsUiDataMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.SwitcherUiBlock
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class ChallengeShakerResultsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val resultsParams: ChallengeShakerStartParams.Results,
    private val interactor: ChallengeShakerInteractor,
    private val resultsUiDataMapper: ChallengeShakerResultsUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val publisher: ChallengeShakerPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val analyticsSender: ChallengeShakerAnalyticsSender,
    private val actionProcessor: ChallengeShakerActionProcessor,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Each write here is followed by updateState(), because the sheet only re-reads its UI through
     * the get*Data overrides. Countdowns are milliseconds keyed by timer block id.
     */
    private val viewPayloadFlow: MutableStateFlow<ChallengeShakerResultsViewPayload> =
        createStateFlow(
            initialValue = ChallengeShakerResultsViewPayload(
                dataState = ScreenState.Loading(),
                countdowns = emptyMap()
            )
        )
    /**
     * Carries one-shot commands, such as error dialogs, that must not replay after a configuration
     * change.
     */
    private val commandEvent: SingleLiveEvent<ChallengeShakerResultViewCommand> =
        createEventLiveData()
    /**
     * Raised by each startTimerBlocks call. After a first load and one reload it is 2, so
     * collectors from load 1 fail their takeWhile check on their next tick.
     */
    private var timerGeneration = 0

    private fun changeNotificationStatus() {
        // Does nothing while the state is Loading or Error, or when no switcher has this id.
        val switcherBlock = findSwitcherBlock(CHANGE_SWITCH_BLOCK_ID) ?: return
        // The flipped value is shown at once and the switch stays unclickable until the request
        // and analytics finish. On error, the captured original block is restored. Retry re-enters
        // this method, which re-reads the block.
        viewModelScope.launchWithStrategy(
            block = {
                val newStatus = !switcherBlock.isSwitched
                replaceSwitcherBlock(switcherBlock.copy(isSwitched = newStatus, isClickable = false))
                updateState()

                interactor.sendNotification(resultsParams.challengeId, newStatus)
                analyticsSender.sendToggle(newStatus)

                replaceSwitcherBlock(switcherBlock.copy(isSwitched = newStatus, isClickable = true))
                updateState()
            },
            onError = { throwable ->
                replaceSwitcherBlock(switcherBlock)
                updateState()

                commandEvent.setValue(
                    ChallengeShakerResultViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { it.runIfRetry(::changeNotificationStatus) }
                    )
                )
            }
        )
    }

    private fun findSwitcherBlock(blockId: String): SwitcherUiBlock? {
        val dataState = viewPayloadFlow.value.dataState

        if (dataState !is ScreenState.Data<ChallengeShakerResultData>) return null

        // Only the first switcher with this id is returned.
        return dataState.data.blocks.firstOrNull { (it as? SwitcherUiBlock)?.id == blockId } as? SwitcherUiBlock
    }


    private fun startTimerBlocks(data: ChallengeShakerResultData) {
        // Captured before any collector is launched, so every collector from this call compares
        // against the same number.
        val generation = ++timerGeneration
        // Only these timers get a ticking collector. remainingTimesOf still computes values for
        // every TimerUiBlock.
        data.blocks
            .filter { (it as? TimerUiBlock)?.deadline?.isBeforeNextDay() ?: false }
            .forEach { uiBlock ->
                viewModelScope.launchWithStrategy {
                    val timerUiBlock = uiBlock as TimerUiBlock
                    // If the deadline has already passed when timers start, the publisher is reset
                    // with no ticking and no reload.
                    if (timerUiBlock.deadline.before(Date())) {
                        publisher.reset()
                    } else {
                        // takeWhile is checked per emission, so a stale collector can run for up
                        // to one more second before it completes.
                        timerUiBlock.deadline.timerFlow().takeWhile { generation == timerGeneration }.collect {
                            // This is recomputed from the current state. While a reload is in
                            // Loading, a stale tick stores an empty map, so hasCameToDeadline is
                            // false.
                            viewPayloadFlow.value = viewPayloadFlow.value.copy(
                                countdowns = viewPayloadFlow.value.dataState.remainingTimesOf()
                            )
                            updateState()
                            // Countdowns are recomputed for every timer block on each tick, but
                            // only the timer driving this flow reaching zero (values are clamped
                            // at 0) triggers a full reload.
                            val hasCameToDeadline = viewPayloadFlow.value.countdowns[timerUiBlock.id]
                                ?.let { it <= 0 }
                                ?: false

                            if (hasCameToDeadline) {
                                // onContentReset reloads the data and calls startTimerBlocks
                                // again, which launches new collectors; this collector stops
                                // once newer collectors have been started.
                                onContentReset()
                                // onContentReset only launches the reload, so this reset runs
                                // before the new data arrives.
                                publisher.reset()
                            }
                        }
                    }
                }
            }
    }

    // Ticks once per second until the deadline is reached
    private fun Date.timerFlow(): Flow<Unit> = flow {
        val deadline = this@timerFlow
        // The loop checks before the delay, so one final tick lands after the deadline. For a
        // deadline 2.5 s away, ticks come at about 1, 2 and 3 s. The 3 s tick clamps the countdown
        // to 0, and that starts the reload. For a past deadline, the loop emits nothing.
        while (Date().before(deadline)) {
            delay(1000)
            emit(Unit)
        }
    }

    /**
     * Maps each TimerUiBlock id to the milliseconds left, clamped at zero. A deadline 1500 ms
     * ahead gives 1500, and one 200 ms past gives 0. Any state other than Data gives an empty map.
     */
    private fun ScreenState<ChallengeShakerResultData>.remainingTimesOf(): Map<String, Long> =
        when (this) {
            is ScreenState.Data -> this.data
                .blocks
                .filterIsInstance<TimerUiBlock>()
                .associate { it.id to maxOf(it.deadline.time - Date().time, 0L) }
            else -> emptyMap()
        }


    /**
     * Every block whose switcher id matches is replaced, and all other blocks keep their order.
     * This does nothing unless the state is Data.
     */
    private fun replaceSwitcherBlock(switcherBlock: SwitcherUiBlock) {
        val dataState = viewPayloadFlow.value.dataState

        if (dataState !is ScreenState.Data<ChallengeShakerResultData>) return

        viewPayloadFlow.value = viewPayloadFlow.value.copy(
            dataState = dataState.copy(
                data = dataState.data.copy(
                    blocks = dataState.data.blocks.map { uiBlock ->
                        if ((uiBlock as? SwitcherUiBlock)?.id == switcherBlock.id) {
                            switcherBlock
                        } else {
                            uiBlock
                        }
                    }
                )
            )
        )
    }

    fun getCommandEvent(): SingleLiveEvent<ChallengeShakerResultViewCommand> {
        return commandEvent
    }

    fun retryOnError() {
        val dataState = viewPayloadFlow.value.dataState

        // Closes the sheet only in the Error state. In any other state the call does nothing.
        if (dataState is ScreenState.Error<*>) {
            close()
        }
    }

    override fun getButtonsUiData(): List<Any> {
        // The getters below read the latest snapshot, so they reflect a change only after it has
        // been written to the flow.
        return resultsUiDataMapper.mapButtons(viewPayloadFlow.value.dataState)
    }

    override fun getContentUiData(): List<Any> {
        return resultsUiDataMapper.mapContent(
            viewPayloadFlow.value.dataState,
            viewPayloadFlow.value.countdowns
        )
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return resultsUiDataMapper.mapHeader(viewPayloadFlow.value.dataState)
    }

    /**
     * Setting Loading first makes the mapper show loading, and it empties the countdowns computed
     * by old collectors until the new data arrives.
     */
    override fun onContentReset() {
        viewModelScope.launchWithStrategy(
            block = {
                viewPayloadFlow.value = viewPayloadFlow.value.copy(
                    dataState = ScreenState.Loading()
                )
                updateState()
                val resultData = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher. The state writes around it stay in
                    // viewModelScope.
                    interactor.getResult()
                }
                val dataState = ScreenState.Data(data = resultData)
                viewPayloadFlow.value = viewPayloadFlow.value.copy(
                    dataState = dataState,
                    countdowns = dataState.remainingTimesOf()
                )
                updateState()

                startTimerBlocks(resultData)
                analyticsSender.sendResult(resultData)
            },
            onError = { throwable ->
                viewPayloadFlow.value = viewPayloadFlow.value.copy(
                    dataState = ScreenState.Error(
                        error = throwable
                    )
                )
                updateState()

                commandEvent.setValue(
                    ChallengeShakerResultViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { it.runIfRetry(::onContentReset) }
                    )
                )
            }
        )
    }

    override fun onItemClick(clickData: ClickData) {
        // The id is compared against the constant below. Any other dataId, including null, goes to
        // the action processor, which is given close() as its callback.
        if (clickData.dataId == CHANGE_SWITCH_BLOCK_ID) {
            changeNotificationStatus()
        } else {
            actionProcessor.onClick(clickData) { close() }
        }
    }

    private companion object {
        /**
         * Must equal both the switcher block id in the loaded data and the dataId its click sends.
         * If either differs, the toggle is never found.
         */
        private const val CHANGE_SWITCH_BLOCK_ID = "changeShakerNotification"
    }
}
