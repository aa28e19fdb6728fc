/*
 * Drives the rating details screen. It loads the rating details on init and keeps the loaded state
 * and the selected level in payloadFlow. After each change it rebuilds the header and list items
 * through the mapper into stateFlow. One-off actions such as scrolling go out through commandFlow,
 * and navigation goes through the coordinator. Clicks go to the common action processor first, and
 * only the actions it leaves unhandled are matched here by their resolved key; level switching
 * moves the selection one step through the calculated levels and records an analytics event.
 */
package ru.belnolor.profile_rating.presentation.rating_details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.components.expandable_list.ExpandableListItemPayload
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.profile_rating.data.analytics.ProfileRatingEvents
import ru.belnolor.profile_rating.data.interactor.ProfileRatingInteractor
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCalculated
import ru.belnolor.profile_rating.domain.entity.ProfileRatingDetailsData
import ru.belnolor.profile_rating.domain.entity.ProfileRatingLevel
import ru.belnolor.profile_rating.domain.interactor.AnimationOnboardingInteractor
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.profile_rating.presentation.rating_details.mapper.RatingDetailsUiDataMapper
import ru.belnolor.rating.navigation.params.RatingWidgetSource
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class RatingDetailsViewModel(
    private val params: RatingDetailsStartParams,
    override val savedStateHandle: SavedStateHandle,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<ProfileRatingPath>,
    private val ratingDetailsUiDataMapper: RatingDetailsUiDataMapper,
    private val profileRatingInteractor: ProfileRatingInteractor,
    private val animationOnboardingStateHolder: AnimationOnboardingInteractor,
    private val commonActionProcessor: CommonActionProcessor,
    private val analytics: Analytics,
    private val profileRatingEvents: ProfileRatingEvents,
) : BaseViewModel(coroutineRunner) {

    private companion object

    /**
     * Source of truth for what the screen shows; everything in stateFlow is derived from it. It
     * starts in Loading with no level selected.
     */
    private val payloadFlow = createStateFlow(
        RatingDetailsViewPayload(screenState = ScreenState.Loading(), selectedLevelId = null)
    )

    /**
     * Built from payloadFlow while the object is being constructed, so payloadFlow must stay
     * declared above it or its value would not yet be initialized. The first state shows Loading
     * with the loader flag false until the first update.
     */
    val stateFlow: MutableStateFlow<RatingDetailsViewState> = createMutableStateFlow(
        RatingDetailsViewState(
            ratingHeaderData = buildHeaderUiData(),
            uiItems = buildUiItems(),
            isLockScreenLoaderEnabled = false
        )
    )

    val commandFlow: MutableSharedFlow<RatingDetailsViewCommand> = createSharedFlow()

    /**
     * Starts the first load; the refresh action runs the same path again.
     */
    override fun onInit() {
        super.onInit()

        loadRatingInfo()
    }

    fun onClick(clickData: ClickData) {
        // The lambda runs only for actions the common processor does not handle. It receives the
        // action payload as it, the branches below are tried in order, and anything that matches
        // none of them is ignored.
        commonActionProcessor.dispatchAction(actionData = clickData, onUnhandledAction = {
            val id = commonActionProcessor.resolveActionKey(clickData)
            when {
                id == ratingDetailsUiDataMapper.onboardingActionId -> {
                    // Marks the onboarding as shown, then rebuilds the view so the header is built
                    // again with the updated onboarding flag.
                    animationOnboardingStateHolder.markAnimationOnboardingShowed()
                    updateViewState()
                }
                id == ratingDetailsUiDataMapper.refreshActionId -> loadRatingInfo()
                // The widget id passed on is the click payload converted to a string, and the
                // source is always Rating on this path.
                id == ratingDetailsUiDataMapper.stableKey -> {
                    val ratingWidgetDetailsStartParams = RatingWidgetDetailsStartParams(
                        id = it.toString(),
                        source = RatingWidgetSource.Rating
                    )
                    coordinator.navigate(ProfileRatingPath.RatingWidgetDetails(ratingWidgetDetailsStartParams))
                }
                // Needs both an Ok block action and the matching key; either one alone falls
                // through.
                it is UiBlockAction.Ok && id == "scroll" -> scrollToFaq()
                // Expandable list clicks are only tracked for analytics; no navigation happens
                // here.
                it is ExpandableListItemPayload -> trackItemClick(it.item)
            }
        })
    }

    /**
     * Moves the selected level one step forward or back; at either end nothing changes.
     */
    fun onNextLevel() = changeLevel(1)

    fun onPreviousLevel() = changeLevel(-1)

    private fun navigateToWidgetDetails() {
        // Only a Widget destination in the start params leads anywhere. Because this is called
        // after every successful load, a refresh opens the widget details again as well.
        when (val destination = params.destination) {
            is RatingDetailsStartParams.Destination.Widget -> {
                coordinator.navigate(
                    ProfileRatingPath.RatingWidgetDetails(
                        RatingWidgetDetailsStartParams(
                            id = destination.id,
                            source = destination.source
                        )
                    )
                )
            }
            else -> Unit
        }
    }

    /**
     * Returns null while loading or after an error, because only a Data state carries loaded
     * details.
     */
    private fun findRatingDetailsData(): ProfileRatingDetailsData? =
        (payloadFlow.value.screenState as? ScreenState.Data<ProfileRatingDetailsData>)?.data

    /**
     * The onboarding flag is read again on every call, so the header follows changes made by the
     * onboarding action.
     */
    private fun buildHeaderUiData(): RatingHeaderUiData = ratingDetailsUiDataMapper.buildHeader(
        state = payloadFlow.value.screenState,
        selectedLevelId = payloadFlow.value.selectedLevelId,
        isOnboardingEnabled = animationOnboardingStateHolder.shouldShowAnimationOnboarding()
    )

    private fun buildUiItems(): List<UiData> = ratingDetailsUiDataMapper.buildScreenItems(
        selectedLevelId = payloadFlow.value.selectedLevelId,
        state = payloadFlow.value.screenState
    )

    private fun loadRatingInfo() {
        // Switching to Loading first turns on the lock loader and shows the loading layout before
        // the request starts; the selected level is kept for now.
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Loading())
        updateViewState()

        viewModelScope.launchWithStrategy({
            // The interactor call runs on the default dispatcher, and the state updates after it
            // run back in the viewModelScope context.
            val data = withContext(dispatchersProvider.default) {
                profileRatingInteractor.getRatingDetailsData()
            }
            // Preselects the level marked CURRENT. If the data is not a calculated rating or no
            // level is current, the selection becomes null.
            val currentLevel = (data.data as? ProfileRatingCalculated)?.levels
                ?.firstOrNull { it.status == ProfileRatingLevel.Status.CURRENT }
            val ratingData = ScreenState.Data(data = data)
            payloadFlow.value = payloadFlow.value.copy(screenState = ratingData, selectedLevelId = currentLevel?.id)
            updateViewState()
            // Runs after the state update, so stateFlow already holds the new content when
            // navigation happens and ScrollToTop is sent.
            navigateToWidgetDetails()
            commandFlow.tryEmit(RatingDetailsViewCommand.ScrollToTop)
        }, {
            // On failure the screen shows an Error state carrying the cause, and the previous
            // selectedLevelId is kept.
            payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Error(it))
            updateViewState()
        })
    }

    private fun trackItemClick(item: ExpandableListUIData.Item) {
        analytics.track(profileRatingEvents.faqCardEvent(item.title, item.payloadClick))
    }

    private fun scrollToFaq() {
        commandFlow.tryEmit(
            RatingDetailsViewCommand.ScrollToFaq(buildUiItems().indexOfFirst { it is TextUiData && it.id == "id_faq_title" })
        )
    }

    private fun changeLevel(step: Int) {
        val levels = (findRatingDetailsData()?.data as? ProfileRatingCalculated)?.levels.orEmpty()
        // Example: with levels A, B and C and B selected, step 1 gives index 2, which is C. With
        // no selection or an unknown id, indexOfFirst returns -1, so step 1 picks the first level
        // and step -1 gives -2.
        val nextLevelIndex = levels.indexOfFirst { it.id == payloadFlow.value.selectedLevelId } + step
        // An out-of-range index means no selection change and no analytics event.
        val nextLevel = levels.getOrNull(nextLevelIndex) ?: return
        // The score falls back to 0 when the details are not a calculated rating.
        val currentRating = (findRatingDetailsData()?.data as? ProfileRatingCalculated)?.currentLevelScore ?: 0
        analytics.track(profileRatingEvents.profileRatingHeaderScrollEvent(currentRating, nextLevel.id))
        payloadFlow.value = payloadFlow.value.copy(selectedLevelId = nextLevel.id)
        updateViewState()
    }

    private fun updateViewState() {
        // The header and items are rebuilt in full from the payload each time, and the loader flag
        // is on only while the state is Loading.
        stateFlow.value = stateFlow.value.copy(
            ratingHeaderData = buildHeaderUiData(),
            uiItems = buildUiItems(),
            isLockScreenLoaderEnabled = payloadFlow.value.screenState is ScreenState.Loading
        )
    }
}
