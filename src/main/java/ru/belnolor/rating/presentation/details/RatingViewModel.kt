/*
 * Drives the rating details screen: on init it fetches the rating, caches its parts in a view
 * payload and publishes mapped items through state LiveData. One-shot commands go through
 * commandEvent: error dialogs with a retry-or-exit callback, bottom sheets and exit. Once the data
 * is loaded, a start extra from the params may open a matching achievement or goal. The
 * user-facing actions read only the cached payload to build dialogs or navigation paths, and they
 * track analytics only when something is actually shown or opened.
 */
package ru.belnolor.rating.presentation.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.mutableLiveData
import ru.belnolor.core.viewmodel.extensions.singleLiveEvent
import ru.belnolor.core.viewmodel.extensions.viewPayload
import ru.belnolor.rating.domain.analytics.RatingEvents
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.domain.entity.Rating
import ru.belnolor.rating.domain.exceptions.RatingPendingException
import ru.belnolor.rating.domain.interactor.RatingInteractor
import ru.belnolor.rating.navigation.mapper.RatingNavigationMapper
import ru.belnolor.rating.navigation.params.OldRatingStartParams
import ru.belnolor.rating.presentation.details.data.RatingViewCommand
import ru.belnolor.rating.presentation.details.data.RatingViewPayload
import ru.belnolor.rating.presentation.details.data.RatingViewState
import ru.belnolor.rating.presentation.details.mapper.RatingInfoUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingStatsUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingUiMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.runCoroutine
import ru.belnolor.util.domain.DispatchersProvider

class RatingViewModel(
    private val params: OldRatingStartParams,
    private val ratingInteractor: RatingInteractor,
    private val errorMapper: ErrorUiMapper,
    private val dataMapper: RatingUiMapper,
    private val infoDataMapper: RatingInfoUiDataMapper,
    private val statsDataMapper: RatingStatsUiDataMapper,
    private val coordinator: Coordinator,
    private val navigationMapper: RatingNavigationMapper,
    private val analytics: Analytics,
    private val events: RatingEvents,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Every later update uses state.value?.copy, so this initial value must stay non-null or all
     * updates silently do nothing.
     */
    val state: MutableLiveData<RatingViewState> =
        mutableLiveData(RatingViewState(true, emptyList(), false, ""))

    val commandEvent: SingleLiveEvent<RatingViewCommand> = singleLiveEvent()

    /**
     * Cached parts of the last fetched rating; dialogs, start extras and the about button read
     * from here instead of fetching again.
     */
    private val payload: ViewPayload<RatingViewPayload> = viewPayload(RatingViewPayload())


    private fun loadData() {
        runCoroutine(
            viewModelScope,
            {
                // Each attempt, a retry included, shows the loader and hides the about button
                // until the last block recomputes it.
                state.value = state.value?.copy(loading = true, aboutVisible = false)
                // Only the fetch runs on the io dispatcher; the state writes around it stay on the
                // coroutine's own context.
                val rating = withContext(dispatchersProvider.io()) {
                    ratingInteractor.fetchRating()
                }
                synchronized(payload) {
                    // Only Rating.WithData carries stats, achievements and goals; any other rating
                    // sets those three to null, so the stats sheet and the start extras find
                    // nothing.
                    payload.setBody(
                        payload.body().copy(
                            info = rating.infoTopics,
                            stats = (rating as? Rating.WithData)?.statTopics,
                            achievements = (rating as? Rating.WithData)?.achievements?.achievements,
                            goals = (rating as? Rating.WithData)?.goals?.goals
                        )
                    )
                }
                val uiData = dataMapper.mapToUiItems(rating)
                state.value = state.value?.copy(
                    uiData = uiData
                )
                // This must run after the payload is set, because it looks up ids there.
                handleExtra(params.openableExtra)
            },
            {
                // A pending rating is not treated as an error: its message becomes the placeholder
                // and no dialog is shown.
                if (it is RatingPendingException) {
                    state.value = state.value?.copy(placeHolder = it.pendingMessage)
                } else {
                    commandEvent.value = RatingViewCommand.ShowError(
                        errorMapper.toUiError(it)
                    ) {
                        // Here it is the value passed back from the error dialog, not the
                        // throwable: "retry" reloads, and any other value closes the screen.
                        if (it == "retry") {
                            loadData()
                        } else {
                            commandEvent.value = RatingViewCommand.Exit
                        }
                    }
                }
            },
            {
                // Ends loading and sets the about button from whatever info the payload holds,
                // which can be left over from an earlier successful load.
                updateTopicsVisibility()
            }
        )
    }

    private fun updateTopicsVisibility() {
        state.value = state.value?.copy(
            loading = false,
            aboutVisible = !payload.body().info?.topics.isNullOrEmpty()
        )
    }

    /**
     * Example: Achievement("7") with no achievement of id 7, or with null achievements, falls
     * through to Goal("7"); if no goal matches either, nothing opens.
     */
    private fun handleExtra(extra: OldRatingStartParams.OpenableExtra?) {
        when(extra) {
            is OldRatingStartParams.OpenableExtra.Achievement ->
                payload.body().achievements
                    ?.firstOrNull { it.id == extra.id }
                    ?.let { openAchievement(it) }
                    ?: run { handleExtra(OldRatingStartParams.OpenableExtra.Goal(extra.id)) }

            is OldRatingStartParams.OpenableExtra.Goal ->
                payload.body().goals
                    ?.firstOrNull { it.id == extra.id }
                    ?.let { openGoal(it) }

            null -> Unit
        }
    }

    override fun onInit() {
        super.onInit()
        loadData()
    }

    //region Interactions

    fun showInfoDialog() {
        // Nothing is shown or tracked while the cached info is null.
        payload.body().info
            ?.let { infoDataMapper.map(it) }
            ?.also {
                commandEvent.value = RatingViewCommand.ShowBottomDialog(it)
                analytics.track(events.openedEvent())
            }
    }

    fun openAchievement(achievement: Achievement) {
        // handleExtra also calls this when a start extra matches an achievement id.
        coordinator.navigate(navigationMapper.mapAchievement(achievement))
        analytics.track(events.achievementEvent(achievement.id))
    }

    fun onStatsClick(data: ClickData) {
        // Only a click whose key equals the mapper's action key opens the stats sheet, and only
        // when stats were loaded.
        if (data.key == dataMapper.actionStatKey()) {
            payload.body().stats
                ?.let { statsDataMapper.map(it) }
                ?.also {
                    commandEvent.value = RatingViewCommand.ShowBottomDialog(it)
                    analytics.track(events.statsOpenedEvent())
                }
        }
    }

    fun dismissDialog() {
        commandEvent.value = RatingViewCommand.DismissDialog
    }

    fun openGoal(goal: Goal) {
        // handleExtra also calls this, directly or as the fallback for an achievement id that did
        // not match.
        coordinator.navigate(navigationMapper.mapGoal(goal))
        analytics.track(events.goalEvent(goal.id))
    }


    //endregion
}
