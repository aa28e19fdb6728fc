/*
 * Drives the trip detail screen: it loads one trip by params.tripId, maps it into a list of
 * display items and turns user clicks into coordinator navigation. The raw trip info, the chosen
 * review tag and the last screen result are kept together in stateHolder. state carries what the
 * screen renders, and events carries errors and messages. Each path that changes stateHolder
 * (feedback resets, tag clicks, returned screen results) then calls refreshInfo, so the items are
 * rebuilt from all three pieces. onPrepare starts the first load and subscribes to debt payment
 * and feedback changes, and each debt emission reloads the trip.
 */
package ru.belnolor.trips.presentation.trip_info

import actions.ActionData
import androidx.lifecycle.j0_2
import ao.d
import cards.CardClickPayload
import cardscreen.CardScreenArgs
import coordination.Coordinator
import debt.DebtPayStatusObserver
import errors.ErrorMapper
import external.ExternalArgs
import feedback.FeedbackActionsObserver
import feedbackaction.FeedbackAction
import livedata.mutableLiveData
import livedata.mutableStateHolder
import livedata.singleLiveEvent
import liveevents.SingleLiveEvent
import mapper.TripInfoMapper
import navigation.TripInfoDestination
import navigation.TripInfoNavigationMapper
import nm.g
import nm.j
import results.ScreenResult
import reviewpage.Page
import ridereview.RideReviewArgs
import route.TripRoute
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardAction
import rxschedulers.SchedulersProvider
import tripcore.ActionPayload
import tripparams.TripInfoParams
import trips.TripsInteractor
import tripstate.TripInfoData
import tripstate.TripInfoState
import user.IsUserB2bStatusInteractor

/**
 * Представлении с детальной информацией о поездке
 */
internal class TripInfoViewModel(
    private val params: TripInfoParams,
    private val tripsInteractor: TripsInteractor,
    private val schedulers: SchedulersProvider,
    private val infoMapper: TripInfoMapper,
    private val errorMapper: ErrorMapper,
    private val navigationMapper: TripInfoNavigationMapper,
    private val coordinator: Coordinator<TripInfoDestination>,
    private val debtPayStatusObserver: DebtPayStatusObserver,
    private val feedbackActionsObserver: FeedbackActionsObserver,
    isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
) : BaseRxViewModel() {

    /**
     * Starts as loading, with the title from params and an empty item list; the B2B flag is read
     * once here, and later copies in this class keep it unchanged.
     */
    val state: j0_2<TripInfoState> = mutableLiveData(
        TripInfoState(
            title = params.title,
            isLoading = true,
            isB2b = isUserB2bStatusInteractor.isUserB2b(),
            items = emptyList(),
            feedbackRate = "",
        )
    )

    /**
     * Receives TripInfoEvent.Error when a load fails and TripInfoEvent.Message when a loaded trip
     * carries a message.
     */
    val events: SingleLiveEvent<TripInfoEvent> = singleLiveEvent()

    /**
     * Holds the loaded trip info, the selected review tag and the latest ScreenResult, all null at
     * start, so refreshInfo has nothing to rebuild before the first successful load.
     */
    private val stateHolder = mutableStateHolder(TripInfoData(null, null, null))

    /**
     * Applies resets coming from the feedback flow to the local copy: ResetRate drops the selected
     * review tag and ResetComment drops the comment from the loaded info. Both then rebuild the
     * items without a network reload.
     */
    private fun observeFeedbackRate() {
        feedbackActionsObserver
            .observe()
            .d()
            .k0(schedulers.io())
            .a0(schedulers.main())
            .j(zt1.a_2.a::e) { result ->
                when (result) {
                    FeedbackAction.ResetRate -> {
                        stateHolder.use { it.copy(selectedReview = null) }
                        refreshInfo()
                    }

                    is FeedbackAction.ResetComment -> {
                        // If no trip is loaded yet, info stays null here and the following
                        // refreshInfo does nothing.
                        stateHolder.use { it.copy(info = it.info?.copy(comment = null)) }
                        refreshInfo()
                    }
                }
            }.addToDisposable("feeback_rate_action")
    }

    /**
     * Rebuilds only the items, passing the selected tag as rateState and the stored screen result
     * as paymentSumState; title, loading flag and feedbackRate keep their current values.
     */
    private fun refreshInfo() {
        stateHolder.value.info?.let { info ->
            state.o(
                state.e()?.copy(
                    items = infoMapper.mapItems(
                        info = info,
                        tripId = params.tripId,
                        tripType = params.tripType,
                        rateState = stateHolder.value.selectedReview,
                        paymentSumState = stateHolder.value.result
                    )
                )
            )
        }
    }

    /**
     * The subscriber ignores the emitted value, so any debt payment status change triggers a full
     * trip reload.
     */
    private fun observeDebt() {
        debtPayStatusObserver.observe()
            .k0(schedulers.io())
            .a0(schedulers.main())
            .j(zt1.a_2.a::e) {
                loadTrip()
            }.addToDisposable("debt")
    }

    /**
     * The fetched trip is first stored in stateHolder, so refreshInfo and onInfoClick use the same
     * data. Content is then mapped with the tag selected at that moment. On error, the event's
     * callback reloads on the action "retry" and navigates back on any other action. On success, a
     * stored screen result triggers refreshInfo, because mapContent is not given the result.
     */
    private fun loadTrip() {
        tripsInteractor.getTrip(
            tripId = params.tripId
        ).j { stateHolder.use { state -> state.copy(info = it) } }
            .t { infoMapper.mapContent(it, params.tripId, params.tripType, stateHolder.value.selectedReview) }
            .C(schedulers.io())
            .v(schedulers.main())
            .i { state.o(state.e()?.copy(isLoading = true)) }
            .g { state.o(state.e()?.copy(isLoading = false)) }
            .g(
                onError = {
                    events.o(
                        TripInfoEvent.Error(errorMapper.map(it)) { action ->
                            action.takeIf { it == "retry" }
                                ?.let { loadTrip() }
                                ?: kotlin.run { coordinator.navigate(TripInfoDestination.Back) }
                        }
                    )
                },
                onSuccess = {
                    state.o(
                        state.e()?.copy(
                            title = it.title,
                            items = it.items,
                            feedbackRate = it.feedbackRate,
                        )
                    )
                    stateHolder.value.result?.let { refreshInfo() }

                    it.message?.let { message ->
                        events.o(TripInfoEvent.Message(message))
                    }
                }
            ).addToDisposable("load_data")
    }

    /**
     * Navigates only when the loaded trip has an infoLink; before the first load, or without a
     * link, the click does nothing.
     */
    fun onInfoClick() {
        stateHolder.value.info?.infoLink?.let {
            coordinator.navigate(
                navigationMapper.toInfo(params.tripId, it)
            )
        }
    }

    /**
     * Нажатие на карточку
     *
     * @param clickPayload нажатие на карточку
     */
    fun onCardClick(clickPayload: CardClickPayload) {
        // The card screen is opened by the clicked card's id alone.
        coordinator.navigate(
            TripInfoDestination.Card(
                CardScreenArgs(CardScreenArgs.Source.ById(clickPayload.cardId))
            )
        )
    }

    fun onSupportClick() {
        coordinator.navigate(navigationMapper.toSupport(params.tripId))
    }

    /**
     * Only external links and review tag clicks are handled, and other payload types are ignored.
     * For a tag click, the tag is stored and the items rebuilt before the review screen opens on
     * the history page with that tag.
     */
    fun onAction(data: ActionData) {
        when (val payload = data.payload) {
            is ActionPayload.External -> coordinator.navigate(TripInfoDestination.External(ExternalArgs(payload.value)))
            is RideReviewCardAction.TagClick -> {
                stateHolder.use { it.copy(selectedReview = payload) }
                refreshInfo()

                coordinator.navigate(
                    TripInfoDestination.RideReview(
                        rideReviewArgs = RideReviewArgs(
                            page = Page.HISTORY,
                            tripId = params.tripId,
                            selectedTag = payload.tag,
                        ),
                    )
                )
            }
        }
    }

    fun onRouteClick(tripRoute: TripRoute) {
        coordinator.navigate(navigationMapper.toRoute(tripRoute))
    }

    /**
     * Keeping the result in stateHolder lets it survive reloads, since loadTrip's success path
     * calls refreshInfo whenever a result is present.
     */
    fun onResultReceived(result: ScreenResult) {
        stateHolder.use { it.copy(result = result) }
        refreshInfo()
    }

    /**
     * Calls super first, then starts the initial trip load and attaches the debt and feedback
     * observers, each registered under its own disposable key.
     */
    override fun onPrepare() {
        super.onPrepare()

        loadTrip()
        observeDebt()
        observeFeedbackRate()
    }
}
