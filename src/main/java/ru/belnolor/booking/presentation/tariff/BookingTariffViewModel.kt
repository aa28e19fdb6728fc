/*
 * Drives a booking tariff screen. It keeps a BookingState of tariff, load state and selected index
 * in a state holder, and turns it into BookingScreenState through BookingUiDataMapper. Each state
 * change copies the state inside synchronized(stateHolder) and then calls updateScreenState.
 * onStart subscribes to insurance selection and booking events, then starts the first tariff load.
 * Loads move the state to Loading and then to Loaded or Failed, and booking events move it to Idle
 * or back to Loaded.
 */
package ru.belnolor.booking.presentation.tariff

import analytics.AnalyticsSender
import bookingevents.BookingEvents
import bookingmodel.BookingEvent
import bookingmodel.TariffInfo
import bookingnavigation.BookingCommand
import bookingparams.BookingParams
import bookingparams.TariffDetailsParams
import carcard.CarCardActions
import carcardmodel.CarCardAction
import errors.ErrorMapper
import insurance.InsuranceWorker
import insuranceselection.InsuranceSelectionSource
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import livedatautils.mutableLiveDataOf
import livedatautils.singleLiveEventOf
import livedatautils.stateHolderOf
import navigation.Coordinator
import repository.BookingRepository
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import schedulers.SchedulersProvider
import summary.BookingSummary
import tariffitems.TariffItem
import tariffload.LoadState
import tariffload.PriceInfo
import tariffmapping.BookingUiDataMapper
import tariffscreen.BookingAction
import tariffscreen.BookingScreenState
import tariffscreen.BookingState
import tariffsupdate.TariffsUpdateTrigger
import timber.log.Timber
import updatestrategy.UpdateStrategy
import utils.isOneOf

internal class BookingTariffViewModel
constructor(
    private val params: BookingParams,
    private val schedulers: SchedulersProvider,
    private val errorMapper: ErrorMapper,
    private val bookingRepository: BookingRepository,
    private val uiDataMapper: BookingUiDataMapper,
    private val coordinator: Coordinator<BookingCommand>,
    private val progressObserver: BookingEvents,
    private val carCardActions: CarCardActions,
    private val insuranceSelectionObserver: InsuranceSelectionSource,
    private val insuranceWorker: InsuranceWorker,
    private val tariffsUpdateTrigger: TariffsUpdateTrigger,
    private val commonAnalyticsSender: AnalyticsSender,
) : BaseRxViewModel() {

    // Recomputed from the current state on every read, so each screen update gets items that match
    // the latest tariff, load state and selected index.
    private val tariffs: List<TariffItem>
        get() =
            uiDataMapper.mapTariffs(
                tariff = state.tariff,
                tariffState = state.loadState,
                selectedTariff = state.selectedIndex,
            )

    // Has no backing field, so reads and writes go straight to stateHolder; every
    // read-modify-write here, such as state = state.copy(...), is wrapped in
    // synchronized(stateHolder).
    private var state: BookingState
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    // Must stay declared above screenState, because screenState's initializer reads state through
    // the getters above. The initial screen state is built from Loading, a null tariff and index
    // 0.
    private val stateHolder =
        stateHolderOf(
            BookingState(
                tariff = null,
                loadState = LoadState.Loading,
                selectedIndex = 0,
            )
        )

    // These flags equal what updateScreenState derives for the initial Loading state: booking
    // allowed, tariff details hidden and the offer shown.
    val screenState =
        mutableLiveDataOf(
            BookingScreenState(
                bookingInfo = buildBookingInfo(),
                tariffs = tariffs,
                priceInfo = buildPriceInfo(),
                isCanBeBooked = true,
                isTariffDetailsVisible = false,
                isOfferVisible = true,
            )
        )
    val actions = singleLiveEventOf<BookingAction>()

    private fun updateScreenState() {
        // If screenState holds null, the copy and setValue are skipped and nothing is published.
        // Loading and Idle allow booking, only Idle shows details, and only Failed hides the
        // offer; for example, Loaded gives booking false, details false and offer true.
        screenState.value
            ?.copy(
                bookingInfo = buildBookingInfo(),
                tariffs = tariffs,
                priceInfo = buildPriceInfo(),
                isCanBeBooked = state.loadState.isOneOf(LoadState.Loading, LoadState.Idle),
                isTariffDetailsVisible = state.loadState is LoadState.Idle,
                isOfferVisible = state.loadState !is LoadState.Failed,
            )
            .run(screenState::setValue)
    }

    // Runs through doOnSubscribe in loadTariffs, so every load, retries included, marks the state
    // Loading before the repository answers.
    private fun onLoadRequested(disposable: Disposable) {
        synchronized(stateHolder) {
            state = state.copy(loadState = LoadState.Loading)
        }
        updateScreenState()
    }

    private fun observeBookingEvents() {
        // Ready switches to Idle, which allows booking and shows details. A booking failure falls
        // back to Loaded, a car card tap is forwarded as a Details action, and any other event is
        // ignored.
        progressObserver
            .observe()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeBy(
                onError = Timber::e,
                onNext = { event ->
                    when (event) {
                        is BookingEvent.Ready -> {
                            synchronized(stateHolder) {
                                state = state.copy(loadState = LoadState.Idle)
                            }
                            updateScreenState()
                        }
                        is BookingEvent.Failed -> {
                            synchronized(stateHolder) {
                                state = state.copy(loadState = LoadState.Loaded)
                            }
                            updateScreenState()
                        }
                        is BookingEvent.CarCard.Tapped -> carCardActions.publish(CarCardAction.Details)
                        else -> {}
                    }
                },
            )
            .run(::hasSubscription)
    }

    private fun observeInsuranceSelection() {
        // Each emitted selection rewrites the tariff's option through the insurance worker and
        // then reloads with no arguments. If no tariff has loaded yet, the tariff stays null and
        // the reload passes option.orEmpty() to selectedTariffNames.
        insuranceSelectionObserver
            .observe(false)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeBy(
                onError = Timber::e,
                onNext = { insuranceSelection ->
                    synchronized(stateHolder) {
                        state =
                            state.copy(
                                tariff =
                                    state.tariff?.run {
                                        copy(
                                            option =
                                                insuranceWorker.applySelection(
                                                    tariffName = option,
                                                    isSelected = insuranceSelection.isSelected,
                                                )
                                        )
                                    }
                            )
                    }
                    updateScreenState()
                    loadTariffs()
                },
            )
            .run(::hasSubscription)
    }

    // Uses the explicit names when they are given. When selectedTariffs is null, it uses the names
    // the insurance worker derives from the current option. onLoaded runs only on success, before
    // the state is replaced.
    private fun loadTariffs(
        selectedTariffs: List<String>? = null,
        onLoaded: ((TariffInfo) -> Unit)? = null,
    ) {
        params
            .copy(
                tariffNames =
                    selectedTariffs
                        ?: insuranceWorker.selectedTariffNames(
                            tariffNames = state.tariff?.option.orEmpty(),
                        )
            )
            .run(bookingRepository::loadTariff)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnSubscribe(::onLoadRequested)
            .subscribeBy(
                onError = { e ->
                    synchronized(stateHolder) {
                        // A failed load reverts the insurance change on the option and sets
                        // Failed, which hides the offer and disables booking.
                        state =
                            state.copy(
                                tariff =
                                    state.tariff?.run {
                                        copy(option = insuranceWorker.revertSelection(tariffName = option))
                                    },
                                loadState = LoadState.Failed,
                            )
                    }
                    updateScreenState()
                    // The error dialog reports the chosen action back by its key
                    BookingAction.ShowError(errorMapper.map(e, true, true)) { action ->
                        when (action) {
                            "retry" -> {
                                // "retry" reloads with the same selectedTariffs but without
                                // onLoaded, so the start-up analytics event is not sent again.
                                // "priceChanged" asks the trigger for a HARD update, and any other
                                // key does nothing.
                                synchronized(stateHolder) {
                                    state = state.copy(loadState = LoadState.Loading)
                                }
                                loadTariffs(selectedTariffs)
                            }
                            "priceChanged" -> tariffsUpdateTrigger.trigger(UpdateStrategy.HARD)
                        }
                    }
                        .run(actions::setValue)
                },
                onSuccess = {
                    onLoaded?.invoke(it)
                    synchronized(stateHolder) {
                        state =
                            state.copy(
                                tariff = it,
                                loadState = LoadState.Loaded,
                            )
                    }
                    updateScreenState()
                },
            )
            .run(::hasSubscription)
    }

    private fun buildPriceInfo(): PriceInfo =
        uiDataMapper.mapPriceInfo(
            tariff = state.tariff,
            tariffState = state.loadState,
        )

    private fun buildBookingInfo(): BookingSummary =
        uiDataMapper.mapBookingSummary(
            tariff = state.tariff,
            tariffState = state.loadState,
        )

    // Navigates to details with the inner tariff of the current TariffInfo; before any tariff has
    // loaded, that value is null.
    fun onDetailsClicked() {
        state.tariff?.option

        coordinator.navigate(
            BookingCommand.Details(
                TariffDetailsParams(tariff = state.tariff?.tariff)
            )
        )
    }

    // Stores the index without a range check; the mapper receives it as selectedTariff on the next
    // read of tariffs.
    fun setSelectedIndex(index: Int) {
        synchronized(stateHolder) { state = state.copy(selectedIndex = index) }
        updateScreenState()
    }

    private fun emitDismissEvent() {
        coordinator.navigate(BookingCommand.Dismiss)
    }

    // Dismisses in every load state except Idle; in Idle this back press has no effect.
    fun onBackPressed() {
        if (state.loadState !is LoadState.Idle) {
            emitDismissEvent()
        }
    }

    // Dismisses only after a failed tariff load and does nothing in any other state.
    fun onSummaryBack() {
        if (state.loadState is LoadState.Failed) {
            emitDismissEvent()
        }
    }

    // Subscribes to both streams before the first load, then loads the names given in params. Only
    // this first load sends the tariff's analytics event, and only when that event is not null.
    override fun onStart() {
        super.onStart()
        observeInsuranceSelection()
        observeBookingEvents()

        loadTariffs(params.tariffNames) { tariffInfo ->
            tariffInfo.analyticsEvent?.let { commonAnalyticsSender.send(it) }
        }
    }
}
