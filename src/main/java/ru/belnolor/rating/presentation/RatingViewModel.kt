/*
 * Loads the rating when the view model is prepared, keeps the raw result in a data state, and
 * publishes the mapped items with loading, error and empty flags through a screen-state LiveData.
 * One-off results such as stats or info items, errors, loading and closing go out through the
 * side-effect stream. Opening goals and achievements navigates through the coordinator and tracks
 * an analytics event. After a successful load, an optional extra from the params opens a matching
 * achievement or goal. Stats and info can be shown only after a load has filled the data state.
 */
package ru.belnolor.rating.presentation

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import coordinator.Coordinator
import errors.ErrorMapper
import goals.Goal
import io.reactivex.rxjava3.kotlin.subscribeBy
import listitems.ItemAction
import livedata.SingleLiveEvent
import livedata.StateStore
import livedatautils.mutableLiveDataOf
import livedatautils.singleLiveEvent
import livedatautils.stateStore
import livedatautils.update
import ratinganalytics.RatingAnalyticsEvents
import ratingcommands.RatingCommand
import ratingerrors.RatingErrorException
import ratinginteractor.RatingInteractor
import ratingmappers.RatingDataMapper
import ratingmappers.RatingInfoDataMapper
import ratingmappers.RatingStatsDataMapper
import ratingnavigation.RatingNavigationMapper
import ratingparams.RatingParams
import ratingui.RatingDataState
import ratingui.RatingEvent
import ratingui.RatingScreenState
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.domain.entity.Rating
import schedulers.SchedulersProvider

class RatingViewModel(
    private val params: RatingParams,
    private val ratingInteractor: RatingInteractor,
    private val schedulers: SchedulersProvider,
    private val errorMapper: ErrorMapper,
    private val dataMapper: RatingDataMapper,
    private val infoDataMapper: RatingInfoDataMapper,
    private val statsDataMapper: RatingStatsDataMapper,
    private val coordinator: Coordinator<RatingCommand>,
    private val navigationMapper: RatingNavigationMapper,
    private val analytics: Analytics,
    private val events: RatingAnalyticsEvents
) : BaseRxViewModel() {

    /**
     * Starts as loading, with no items and an empty error text, so the UI shows progress before
     * onPrepare starts the first load.
     */
    val screenState: MutableLiveData<RatingScreenState> =
        mutableLiveDataOf(RatingScreenState(loading = true, items = listOf(), hasItems = false, error = ""))
    val sideEffects: SingleLiveEvent<RatingEvent> = singleLiveEvent()
    private val dataState: StateStore<RatingDataState> = stateStore(RatingDataState())

    fun onEventReceived(data: ItemAction) {
        // Only the stats item's action is handled. If stats are absent or the mapper returns null,
        // nothing is shown or tracked.
        if (data.id == dataMapper.statsItemId()) {
            dataState.get().stats?.let {
                statsDataMapper.toStatsItems(it)?.let { intentBundle ->
                    sideEffects.value = RatingEvent.ShowItems(intentBundle)
                    analytics.track(events.statsOpened())
                }
            }
        }
    }

    fun emitLoading() {
        sideEffects.value = RatingEvent.Loading
    }

    fun openGoal(goal: Goal) {
        coordinator.navigate(navigationMapper.toGoalCommand(goal))
        analytics.track(events.goalOpened(goal.id))
    }

    fun openAchievement(achievement: Achievement) {
        coordinator.navigate(navigationMapper.toAchievementCommand(achievement))
        analytics.track(events.achievementOpened(achievement.id))
    }

    override fun onPrepare() {
        super.onPrepare()
        loadData()
    }

    /**
     * Runs after the items are published. The achievement fallback also applies when the
     * achievements list is null: for example, Achievement(7) with no achievement 7 becomes
     * Goal(7). The Goal branch never recurses, so the fallback happens at most once, and a goal id
     * with no match opens nothing.
     */
    private fun handleExtra(extra: RatingParams.Extra?) {
        when (extra) {
            // An achievement id that is not among the achievements is looked up among the goals
            is RatingParams.Extra.Achievement -> dataState
                .get().achievements
                ?.firstOrNull { it.id == extra.id }
                ?.let { openAchievement(it) }
                ?: handleExtra(RatingParams.Extra.Goal(extra.id))

            is RatingParams.Extra.Goal -> dataState
                .get().goals
                ?.firstOrNull { it.id == extra.id }
                ?.let { openGoal(it) }

            null -> Unit
        }
    }

    private fun loadData() {
        autoDispose(
            ratingInteractor.getRating()
                .doOnSuccess { result ->
                    dataState.apply {
                        // Stored before mapping so that doFinally and handleExtra can read it. A
                        // result that is not Rating.Available keeps only its info and sets stats,
                        // achievements and goals to null.
                        update { dataHolder ->
                            val available = result as? Rating.Available
                            dataHolder.copy(
                                info = result.info,
                                stats = available?.stats,
                                achievements = available?.achievements?.items,
                                goals = available?.goals?.items
                            )
                        }
                    }
                }
                .map(dataMapper::toUiData)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe {
                    // Each load, including a retry, clears hasItems and shows progress again.
                    screenState.update { it?.copy(loading = true, hasItems = false) }
                }
                .doFinally {
                    // hasItems comes from the stored info items, not from the mapped list, so null
                    // or empty info gives false. After an error, the info stored by an earlier
                    // load still decides it.
                    screenState.update {
                        it?.copy(
                            loading = false,
                            hasItems = !dataState.get().info?.items.isNullOrEmpty()
                        )
                    }
                }
                .subscribeBy(
                    onError = {
                        when (it) {
                            is RatingErrorException -> {
                                // RatingErrorException text goes into the screen state. Any other
                                // error becomes a ShowError event whose callback reloads on
                                // "retry" and emits Close for any other answer.
                                screenState.update { data -> data?.copy(error = it.errorText) }
                            }

                            else -> sideEffects.value = RatingEvent.ShowError(
                                errorMapper.toErrorData(it)
                            ) { event ->
                                when (event) {
                                    "retry" -> loadData()
                                    else -> sideEffects.value = RatingEvent.Close
                                }
                            }
                        }
                    },
                    onSuccess = {
                        screenState.update { state -> state?.copy(items = it) }
                        handleExtra(params.extra)
                    }
                ),
            "load_data"
        )
    }

    /**
     * Builds items from the stored info, not from the stats. It does nothing before a successful
     * load or when the mapper returns null, and tracks the info-opened event only when items are
     * shown.
     */
    fun loadStats() {
        dataState.get().info?.let { vehicles ->
            infoDataMapper.toInfoItems(vehicles)?.let { intentBundle ->
                sideEffects.value = RatingEvent.ShowItems(intentBundle)
                analytics.track(events.infoOpened())
            }
        }
    }

    private companion object
}
