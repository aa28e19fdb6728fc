/*
 * Drives a review-problems sheet: it searches problems for the current user input, merges the
 * results with the review's collected data into one view state, and decides how closing the sheet
 * and sending the review behave. `onInit` starts a collector on review data, then runs the first
 * search. Each step writes `viewPayload` (progress, last results, input) and then calls
 * `updateViewState`, which rebuilds `viewState` from `viewPayload` plus the collected data.
 * One-off actions such as dialogs, scrolling or collapsing go out through `viewCommands`.
 * `searchRequestId` ties each search to the latest call, so only the newest search may write
 * results.
 */
package ru.belnolor.review_problems.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.domain.entity.ReviewNewDamageUploadCount
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.extensions.ReviewUploadDamagesException
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review_problems.domain.interactor.ReviewProblemsInteractor
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandler
import ru.belnolor.review_problems.presentation.data.ReviewProblemsActionState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsHeadState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsInputState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsLoadUiData
import ru.belnolor.review_problems.presentation.data.ReviewProblemsProgressState
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsDialogsMapper
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsUiMapper
import ru.belnolor.review_ui.presentation.data.ReviewDamagesUploadSkipState
import ru.belnolor.review_ui.presentation.mapper.ReviewDamageUploadDialogsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber

internal class ReviewProblemsViewModel(
    private val uiDataMapper: ReviewProblemsUiMapper,
    private val dialogsMapper: ReviewProblemsDialogsMapper,
    private val damageUploadDialogsMapper: ReviewDamageUploadDialogsMapper,
    private val problemsInteractor: ReviewProblemsInteractor,
    private val problemsClickHandler: ReviewProblemClickHandler,
    private val reviewDataObserver: ReviewDataObserver,
    private val reviewInteractor: ReviewInteractor,
    private val cameraUploader: CameraUploader,
    private val rentObserver: RentObserver,
    private val reviewDataEraser: ReviewDataEraser,
    private val dispatchersProvider: DispatchersProvider,
    private val commonActionProcessor: CommonActionProcessor,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with `data` null. That null is what `loadData` uses to choose Loading over Updating,
     * and what its error path uses to choose Error over Done. This field must be declared before
     * `viewState`, because `progressTitle()` reads it during `viewState` initialisation.
     */
    private val viewPayload = createViewPayload(
        ReviewProblemsViewPayload(
            progressState = ReviewProblemsProgressState.Loading,
            data = null,
            userInput = ""
        )
    )

    /**
     * The initial state shows only the single loading placeholder item. `sheetLocked` is computed
     * once here from the rent state, and `updateViewState` never copies a new value into it.
     */
    val viewState = createLiveData(
        ReviewProblemsViewState(
            title = progressTitle(),
            problemsUiItems = listOf(ReviewProblemsLoadUiData),
            selectedUiItems = emptyList(),
            loading = true,
            dataPlaceholder = false,
            inputState = ReviewProblemsInputState.Gone,
            actionState = ReviewProblemsActionState.Gone,
            headState = ReviewProblemsHeadState.Gone,
            sheetLocked = !isReviewActive()
        )
    )

    val viewCommands = createEventLiveData<ReviewProblemsViewCommand>()

    override fun onInit() {
        super.onInit()
        listenReviewData()
        loadData()
    }

    fun clearFocus() {
        viewCommands.value = ReviewProblemsViewCommand.ClearFocus
    }

    fun onActionClick(clickData: ClickData) {
        commonActionProcessor.dispatchAction(
            actionData = clickData,
        ) {
            // `dataId` is matched against ids supplied by `uiDataMapper`. A click whose id matches
            // none of them does nothing.
            when (clickData.dataId) {
                uiDataMapper.getProblemId() -> {
                    // A payload that is not a `ReviewProblem` ends the dispatch block silently, so
                    // a mismatched payload never reaches the click handler.
                    val problem = clickData.payload as? ReviewProblem ?: return@dispatchAction
                    problemsClickHandler.openProblem(problem)
                }
                uiDataMapper.getRemoveProblemId() -> {
                    val problem = clickData.payload as? ReviewProblem ?: return@dispatchAction
                    problemsClickHandler.updateProblem(problem)
                }
                uiDataMapper.getAddProblemId() -> {
                    // Passes the comment settings from the last search result (null before any
                    // result) together with the raw current input, then tells the view to clear
                    // its input field.
                    problemsClickHandler.saveComment(
                        problem = viewPayload.value.data?.comment,
                        input = viewPayload.value.userInput
                    )
                    viewCommands.value = ReviewProblemsViewCommand.ClearInput
                }
            }
        }
    }

    fun onCloseClick() {
        // Checks are ordered. An active review always just collapses. Otherwise, data not yet
        // uploaded triggers erasure or a dialog. With nothing pending, the sheet collapses.
        when {
            isReviewActive() -> collapseSheet()
            hasNotUploaded() -> {
                when (viewPayload.value.progressState) {
                    // While a send is already in progress, closing erases the cache and collapses
                    // without asking.
                    ReviewProblemsProgressState.Sending -> eraseCacheAndCollapse()
                    else -> {
                        viewCommands.value = ReviewProblemsViewCommand.ShowDialog(
                            uiData = dialogsMapper.buildDeleteSaveItems()
                        ) {
                            // A click result that is not `ClickData`, or has any other id, leaves
                            // the dialog choice unhandled.
                            when ((it as? ClickData)?.dataId) {
                                dialogsMapper.deleteActionId -> eraseCacheAndCollapse()
                                dialogsMapper.saveActionId -> sendReview()
                            }
                        }
                    }
                }
            }
            else -> collapseSheet()
        }
    }

    fun onFocusChanged(shown: Boolean) {
        if (!shown) {
            viewCommands.value = ReviewProblemsViewCommand.ClearFocus
        }
    }

    fun onActionButtonClick() {
        // Reads the action state from the rendered `viewState`, not from `viewPayload`, so it
        // reacts to what the user currently sees.
        when (viewState.value?.actionState) {
            is ReviewProblemsActionState.Done -> handleBack()
            is ReviewProblemsActionState.Retry -> loadData()
            else -> Unit
        }
    }

    fun onInputChanged(input: String) {
        // The payload is updated first, so the check below reads the new input. For example, "abc"
        // (length 3) does not search and "abcd" (length 4) does.
        viewPayload.update { copy(userInput = input) }

        // Search again for a cleared query or one longer than three characters
        if (input.isBlank() || viewPayload.value.userInput.length > 3) {
            loadData()
        }
    }

    fun onExit() {
        viewCommands.value = ReviewProblemsViewCommand.Exit
    }

    private fun eraseCacheAndCollapse() {
        reviewDataEraser.eraseCache()
        collapseSheet()
    }

    /**
     * True when the collected review data holds at least one item not yet uploaded.
     */
    private fun hasNotUploaded(): Boolean = reviewDataObserver.getCollectedData().getNotUploaded().isNotEmpty()

    /**
     * Incremented on the main thread by every `loadData` call. For example, request 1 for "abcd"
     * and request 2 for "abcde" run together. If 1 finishes after 2, the check below sees 1 != 2
     * and drops its result.
     */
    private var searchRequestId = 0

    private fun loadData() {
        // The query is captured at launch, so later typing cannot change what this request
        // searches for.
        val inputValue = viewPayload.value.userInput
        val requestId = ++searchRequestId
        viewModelScope.launchWithStrategy(
            block = {
                if (inputValue.isNotBlank()) {
                    viewCommands.value = ReviewProblemsViewCommand.ScrollToTop
                }

                viewPayload.update {
                    // With earlier results present, the state becomes Updating rather than
                    // Loading, so the old list keeps being built while the new search runs.
                    copy(
                        progressState = if (data == null) {
                            ReviewProblemsProgressState.Loading
                        } else {
                            ReviewProblemsProgressState.Updating
                        }
                    )
                }
                updateViewState()
                val data = withContext(dispatchersProvider.default) {
                    problemsInteractor.searchProblems(inputValue)
                }
                if (requestId != searchRequestId) return@launchWithStrategy
                viewPayload.update {
                    copy(progressState = ReviewProblemsProgressState.Done, data = data)
                }
                updateViewState()
                if (inputValue.isNotBlank()) {
                    viewCommands.value = ReviewProblemsViewCommand.ScrollToTop
                }
            },
            onError = {
                if (requestId != searchRequestId) return@launchWithStrategy
                if (viewPayload.value.data != null) {
                    viewPayload.update { copy(progressState = ReviewProblemsProgressState.Done) }
                } else {
                    viewPayload.update { copy(progressState = ReviewProblemsProgressState.Error) }
                }
                updateViewState()
            }
        )
    }

    /**
     * Marks the payload as Sending, uploads the review data on the default dispatcher, and
     * collapses the sheet only if that call returns without throwing.
     */
    private fun sendReview() {
        viewModelScope.launchWithStrategy(
            block = {
                viewPayload.update { copy(progressState = ReviewProblemsProgressState.Sending) }
                updateViewState()
                withContext(dispatchersProvider.default) {
                    reviewInteractor.loadReviewData()
                }
                collapseSheet()
            },
            onError = { error ->
                viewPayload.update { copy(progressState = ReviewProblemsProgressState.Done) }
                updateViewState()
                if (error is ReviewUploadDamagesException) {
                    viewCommands.value = ReviewProblemsViewCommand.ShowDialog(
                        uiData = damageUploadDialogsMapper.buildSkipStateItems(
                            full = reviewDataObserver
                                .getCollectedData()
                                .addedDamages
                                .let { damages ->
                                    ReviewNewDamageUploadCount(
                                        damages.filter { it.photo.status is Photo.Status.Done }.size,
                                        damages.size
                                    )
                                },
                            skipState = ReviewDamagesUploadSkipState.Skip
                        )
                    ) {
                        // Accept stops the camera uploader and retry resumes it. Both then go
                        // through `handleBack`, which calls `sendReview` again when no review is
                        // active.
                        val actionId = (it as? ClickData)?.dataId.orEmpty()
                        actionId.runIfAccept {
                            cameraUploader.stop()
                            handleBack()
                        }
                        actionId.runIfRetry {
                            cameraUploader.resume()
                            handleBack()
                        }

                    }
                } else {
                    // For any other error, only retry is handled. Retry routes through
                    // `handleBack`, so it re-sends only when the review is no longer active.
                    viewCommands.value = ReviewProblemsViewCommand.ShowDialog(
                        uiData = dialogsMapper.buildRetryItems()
                    ) {
                        (it as? ClickData)?.dataId.orEmpty().runIfRetry { handleBack() }
                    }
                }
            }
        )
    }

    /**
     * Shared by the Done button and the error dialogs. While the rent is in the Review state the
     * sheet just collapses; otherwise the review is sent.
     */
    private fun handleBack() {
        if (isReviewActive()) {
            collapseSheet()
        } else {
            sendReview()
        }
    }

    private fun listenReviewData() {
        // Every emission of review data rebuilds the view state. `flowOn` moves only the upstream
        // observation to the default dispatcher, so `onEach` runs in `viewModelScope`'s context.
        // An error is logged and ends this collection.
        reviewDataObserver
            .observeData()
            .flowOn(dispatchersProvider.default)
            .onEach { updateViewState() }
            .catch { e -> Timber.d(e) }
            .launchIn(viewModelScope)
    }

    private fun collapseSheet() {
        viewCommands.value = ReviewProblemsViewCommand.CollapseSheet
    }

    /**
     * A missing current rent counts as not in review.
     */
    private fun isReviewActive(): Boolean {
        return rentObserver.getCurrentRent()?.state is RentState.Review
    }

    private fun progressTitle(): String {
        return uiDataMapper.getProgressTitle(viewPayload.value.progressState, viewPayload.value.data)
    }

    /**
     * Selected problems are built first because their emptiness feeds both `buildProblemItems` and
     * `getActionState`.
     */
    private fun updateViewState() {
        val selectedUiData = uiDataMapper.buildSelectedProblems(
            progressState = viewPayload.value.progressState,
            collectedData = reviewDataObserver.getCollectedData()
        )
        val progressState = viewPayload.value.progressState
        val problemsUiData = uiDataMapper.buildProblemItems(
            progressState = progressState,
            problems = viewPayload.value.data?.problems.orEmpty(),
            collectedData = reviewDataObserver.getCollectedData(),
            userInput = viewPayload.value.userInput,
            hasSelectedProblems = selectedUiData.isNotEmpty()
        )
        // True once a search has produced data, including while refreshing or sending. It gates
        // both the input field and the head section.
        val needUpdateData =
            progressState.isIn(
                ReviewProblemsProgressState.Updating,
                ReviewProblemsProgressState.Done,
                ReviewProblemsProgressState.Sending
            )

        // The safe-call copy means nothing is rendered if the live data holds no value.
        viewState.value = viewState.value?.copy(
            title = progressTitle(),
            problemsUiItems = problemsUiData,
            selectedUiItems = selectedUiData,
            loading = progressState.isIn(
                ReviewProblemsProgressState.Loading,
                ReviewProblemsProgressState.Updating,
                ReviewProblemsProgressState.Sending
            ),
            dataPlaceholder = progressState.isIn(ReviewProblemsProgressState.Done, ReviewProblemsProgressState.Sending) && problemsUiData.isEmpty(),
            actionState = uiDataMapper.getActionState(progressState, selectedUiData.isNotEmpty()),
            inputState = if (needUpdateData && viewPayload.value.data?.allowSearch.orFalse()) {
                ReviewProblemsInputState.Visible(
                    hint = uiDataMapper.getSuggestedProblemText(viewPayload.value.data),
                    max = viewPayload.value.data?.comment?.max ?: 500
                )
            } else {
                ReviewProblemsInputState.Gone
            },
            headState = if (needUpdateData) {
                ReviewProblemsHeadState.Visible
            } else {
                ReviewProblemsHeadState.Gone
            },
        )
    }
}
