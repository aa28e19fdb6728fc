/*
 * Drives a rent card screen: it observes the current rent and keeps it in one view payload
 * together with the data state, actions height and expand offset, then rebuilds a view state of UI
 * items, buttons and a loader flag from it through the mappers. Between rent emissions a local
 * countdown rewrites the header timer's seconds and refreshes only the header items. Rent
 * observation starts on each resume and the countdown stops on pause. Subclasses move the data
 * state through onDataStateChanged and send commands through sendViewCommand, while card actions
 * and scroll offsets become one-shot commands and scroll state.
 */
package ru.belnolor.car.presentation.common

import android.Manifest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.data.CarRentButtonsUiData
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentContentUiDataMapper
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.withBookTimer
import ru.belnolor.rent.domain.entity.withRideTimer
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownDurations
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orZeroLong
import timber.log.Timber

/**
 * The base class owns the payload, the derived view state and the countdown job; subclasses decide
 * when the data state changes.
 */
abstract class CarRentViewModel(
    private val rentObserver: RentObserver,
    private val mapActionsPublisher: CarsMapActionsPublisher,
    private val headerMapper: CarHeaderUiDataMapper,
    private val buttonsMapper: CarRentButtonsUiDataMapper,
    private val contentMapper: CarRentContentUiDataMapper,
    private val infoShowPublisher: CarInfoShowPublisher,
    private val cardActionObserver: CarCardActionObserver,
    private val permissionsChecker: PermissionsChecker,
    private val actionProcessor: CommonActionProcessor,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Non-null while a countdown runs: startTimer starts one only when this is null, and
     * observeRent uses it to decide whether to rewrite the timer of an incoming rent.
     */
    private var timerJob: Job? = null
    /**
     * Holds the current rent collection so that each new observeRent call cancels the previous one
     * first.
     */
    private var rentJob: Job? = null

    /**
     * An expandOffset of -1f lies outside 0..1, so progress reads it as 0 until a real offset is
     * set. Every write to the payload is wrapped in synchronized(viewPayload) and followed by
     * rebuildState or refreshHeaderData.
     */
    val viewPayload = createViewPayload(
        CarRentViewPayload(
            expandOffset = -1f,
            rent = null,
            dataState = CarRentDataState.DONE,
            actionsHeight = 0,
            rentTitle = null
        )
    )
    val viewStateLiveData = createOnActiveLiveData(
        CarRentViewState(
            uiItems = emptyList(),
            buttons = CarRentButtonsUiData.default,
            hasLoader = false
        )
    )
    /**
     * The initial -1f can never equal a normalized offset, which always lies in 0..1, so the first
     * onScrollOffset call always publishes.
     */
    val scrollStateLiveData = createOnActiveLiveData(CarRentScrollState(offset = -1f))
    val commandEvent: SingleLiveEvent<CarRentViewCommand> = createEventLiveData()

    /**
     * For example, an expandOffset of 0.4 gives 0.4, while -1 or 1.5 gives 0.
     */
    private val progress: Float
        get() = viewPayload.value.expandOffset.takeIf { it in 0f..1f } ?: 0f

    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Replaces only the CarHeaderUiData items with a freshly mapped header and keeps all other
     * items as they are. It returns without a change when the rent is neither Book nor Ride, and a
     * null view state stays null.
     */
    private fun refreshHeaderData() {
        val payload = viewPayload.value
        val header = findHeader(payload.rent) ?: return
        viewStateLiveData.value = viewStateLiveData.value?.let { state ->
            state.copy(
                uiItems = state.uiItems.map {
                    if (it is CarHeaderUiData) {
                        headerMapper.mapToUiData(
                            header = header,
                            dataState = payload.dataState,
                            rentTitle = payload.rentTitle,
                        )
                    } else {
                        it
                    }
                }
            )
        }
    }

    /**
     * Seconds left on the Book or Ride header timer, or 0 when there is no rent, no header or no
     * timer.
     */
    private fun calcTimerSeconds(rent: Rent?) = findHeader(rent)?.timer?.secondsLeft.orZeroLong()

    /**
     * The countdown starts only when seconds > 0 and no job is running. It captures the rent and
     * its state once, and every tick builds on that snapshot with a step of DELAY_SEC seconds.
     * onFinish clears the job, so a later setRent can start a new countdown.
     */
    private fun startTimer() {
        val rent = viewPayload.value.rent
        val seconds = calcTimerSeconds(rent)
        if (seconds > 0 && timerJob == null) {
            val state = viewPayload.value.rent?.state ?: return
            timerJob = countdownDurations(
                seconds.toDuration(DurationUnit.SECONDS),
                DELAY_SEC.toDuration(DurationUnit.SECONDS),
                onFinish = { cancelTimer() },
            )
                .onEach { duration ->
                    val rentState = when (state) {
                        is RentState.Book -> {
                            // A booking and a ride have their timer seconds rewritten per tick; any
                            // other state is republished unchanged.
                            val header = state.header.copy(
                                timer = state.header.timer?.copy(
                                    secondsLeft = duration.inWholeSeconds
                                )
                            )
                            state.copy(header = header)
                        }
                        is RentState.Ride -> state.withRideTimer(duration.inWholeSeconds)
                        else -> state
                    }
                    // Each tick writes the rent captured at the start with the updated state into
                    // the payload. observeRent cancels this countdown when a new rent arrives
                    // while it runs.
                    synchronized(viewPayload) {
                        viewPayload.value = viewPayload.value.copy(rent = rent?.copy(state = rentState))
                    }
                    // Only the header items are refreshed on each tick; the buttons and other
                    // content are not rebuilt.
                    refreshHeaderData()
                }.catch {
                    Timber.d(it)
                }.launchIn(viewModelScope)
        }
    }

    /**
     * CANCELING and the other waiting states show the default buttons. RESTRICTIONS, STOP_CAMERA,
     * PARKING_DIALOG and DONE map the rent's buttons using progress, but these are enabled only in
     * DONE. For example, WAIT_STOP_CAMERA shows the rent's buttons disabled.
     */
    private fun buildButtonsData(): CarRentButtonsUiData {
        return with(viewPayload.value) {
            when (dataState) {
                CarRentDataState.WAIT_CANCELING -> CarRentButtonsUiData.default
                CarRentDataState.WAIT_PARKING,
                CarRentDataState.WAIT_OPENING,
                CarRentDataState.WAIT_STOPPING,
                CarRentDataState.WAIT_REVIEW,
                CarRentDataState.WAIT_PAYMENT,
                -> CarRentButtonsUiData.default
                CarRentDataState.WAIT_RESTRICTIONS,
                CarRentDataState.WAIT_STOP_CAMERA,
                CarRentDataState.WAIT_PARKING_DIALOG,
                CarRentDataState.DONE -> {
                    // Any state other than Book or Ride yields no button blocks.
                    val buttons = when (val state = rent?.state) {
                        is RentState.Book -> state.buttons
                        is RentState.Ride -> state.buttons
                        else -> emptyList()
                    }
                    buttonsMapper.mapButtons(
                        buttonBlocks = buttons,
                        offset = progress,
                        enabled = dataState == CarRentDataState.DONE,
                    )
                }
            }
        }
    }

    /**
     * Only a Book or Ride state carries a header.
     */
    private fun findHeader(rent: Rent?): RentHeader? {
        return when (val state = rent?.state) {
            is RentState.Book -> state.header
            is RentState.Ride -> state.header
            else -> null
        }
    }

    /**
     * The order matters: the payload is written first, then rebuildState reads it, and then
     * startTimer reads the timer seconds from it.
     */
    private fun setRent(rent: Rent?) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(rent = rent)
        }
        rebuildState()
        startTimer()
    }

    /**
     * Started once from onInit and collected in viewModelScope. Every card action becomes a
     * command with updatePeek = true.
     */
    private fun listenCardActions() {
        cardActionObserver.observe()
            .onEach {
                commandEvent.value = when (it) {
                    is CarCardAction.Collapse -> CarRentViewCommand.CollapseCard(updatePeek = true)
                    is CarCardAction.Expand -> CarRentViewCommand.ExpandCard(updatePeek = true)
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * If a countdown is running, the incoming rent's own timer seconds are read, the countdown is
     * cancelled, and the state is passed through withBookTimer or withRideTimer. For example, a
     * new Book rent with 300 seconds left cancels the running job, is rewritten with 300, and
     * setRent then restarts the countdown from 300.
     */
    private fun observeRent() {
        rentJob?.cancel()
        rentJob = rentObserver.rentFlow
            .map {
                if (timerJob != null) {
                    val seconds = calcTimerSeconds(it)
                    cancelTimer()
                    val state = when (val current = it?.state) {
                        is RentState.Book -> current.withBookTimer(seconds)
                        is RentState.Ride -> current.withRideTimer(seconds)
                        else -> current
                    }
                    // A null rent, or a rent whose state is null, becomes null here.
                    if (state != null && it != null) it.copy(state = state) else null
                } else {
                    it
                }
            }
            .onEach { rent ->
                setRent(rent)
                // Publishes the rent's car after the state is applied, or null when there is no
                // rent.
                infoShowPublisher.publish(rent?.car)
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The view scrolls to top on every call, even when the data state is the same as before.
     */
    protected open fun onDataStateChanged(dataState: CarRentDataState) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(dataState = dataState)
        }
        rebuildState()
        commandEvent.value = CarRentViewCommand.ScrollToTop
    }

    /**
     * Publishes a null car; exitScreen calls this before sending Exit.
     */
    open fun resetScrollState() {
        infoShowPublisher.publish(null)
    }

    /**
     * When the payload is a CommonUiActions.Click, its inner clickData is dispatched; otherwise
     * the original click data is dispatched.
     */
    open fun onItemClick(data: ClickData) {
        ((data.payload as? CommonUiActions.Click)?.clickData ?: data)
            .let { actionProcessor.dispatchAction(it) }
    }

    protected fun sendViewCommand(command: CarRentViewCommand) {
        commandEvent.value = command
    }

    fun onExit() {
        exitScreen()
    }

    /**
     * For example, a height of 200 and insetBottom of 48 give a map padding of Dimens.dimen16 +
     * 200 and a bottom actions padding of 152.
     */
    fun updateMapPadding(height: Int, insetBottom: Int) {
        val padding = Dimens.dimen16 + height
        mapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = padding))
        mapActionsPublisher.publishAction(CarsMapAction.SetBottomActionsPadding(height - insetBottom))
    }

    open fun refreshRent() {
        setRent(rentObserver.getCurrentRent())
    }

    fun onScrollOffset(offset: Float) {
        val current = scrollStateLiveData.value?.offset
        // NaN and values outside 0..1 become 0, so 1.3 gives 0 and 0.5 stays 0.5. The state is
        // published only when the value changed.
        val normalized = (offset.takeUnless { it.isNaN() } ?: 0f).takeIf { it in 0f..1f } ?: 0f
        if (normalized in -1f..1f && current != normalized) {
            scrollStateLiveData.value = scrollStateLiveData.value?.copy(offset = normalized)
        }
    }

    /**
     * When contentMapper returns null, the previous items are kept. hasLoader lists every data
     * state except DONE, matching the waiting states in buildButtonsData, so the loader shows in
     * all states but DONE.
     */
    protected fun rebuildState() {
        viewStateLiveData.value = viewStateLiveData.value?.run {
            val payload = viewPayload.value
            val uiItems =
                contentMapper.mapContent(
                    rent = payload.rent,
                    dataState = payload.dataState,
                    actionsHeight = payload.actionsHeight,
                    rentTitle = payload.rentTitle,
                ) ?: viewStateLiveData.value?.uiItems ?: emptyList()
            copy(
                uiItems = uiItems,
                buttons = buildButtonsData(),
                hasLoader = payload.dataState.isIn(
                    CarRentDataState.WAIT_CANCELING,
                    CarRentDataState.WAIT_PARKING,
                    CarRentDataState.WAIT_OPENING,
                    CarRentDataState.WAIT_STOPPING,
                    CarRentDataState.WAIT_REVIEW,
                    CarRentDataState.WAIT_RESTRICTIONS,
                    CarRentDataState.WAIT_PAYMENT,
                    CarRentDataState.WAIT_STOP_CAMERA,
                    CarRentDataState.WAIT_PARKING_DIALOG,
                ),
            )
        }
    }

    /**
     * Card action listening starts once here, whereas rent observation restarts on each resume.
     */
    override fun onInit() {
        super.onInit()
        listenCardActions()
    }

    /**
     * Returns true when the fine location permission is missing, and in that case also shows the
     * dialog.
     */
    protected fun checkLocationPermission(): Boolean {
        val isNoPermission = !permissionsChecker.arePermissionsGranted(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (isNoPermission) {
            commandEvent.value = CarRentViewCommand.ShowCantProceedWithoutGeoPermissionDialog
        }
        return isNoPermission
    }

    /**
     * Only the countdown is cancelled here; rentJob is replaced on the next resume.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        cancelTimer()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Rent observation is started on every resume, replacing the previous one, and onPause
        // cancels the timer; the countdown is then restarted by the next emitted rent.
        observeRent()
    }

    /**
     * Stores the height and rebuilds the state, then re-sends the current scroll offset as a
     * command. This may be the initial -1f, and no command is sent when the scroll state is null.
     */
    fun updateActionsOffset(height: Int) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(actionsHeight = height)
        }
        rebuildState()
        scrollStateLiveData.value?.offset?.also { offset ->
            commandEvent.value = CarRentViewCommand.UpdateActionsOffset(offset = offset)
        }
    }

    /**
     * Resets both paddings set by updateMapPadding to 0.
     */
    fun resetMapPadding() {
        mapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = 0))
        mapActionsPublisher.publishAction(CarsMapAction.SetBottomActionsPadding(0))
    }

    private fun exitScreen() {
        resetScrollState()
        commandEvent.value = CarRentViewCommand.Exit
    }

    private companion object {
        /**
         * Countdown step in seconds, passed to countdownDurations as its delay.
         */
        private const val DELAY_SEC = 1
    }
}
