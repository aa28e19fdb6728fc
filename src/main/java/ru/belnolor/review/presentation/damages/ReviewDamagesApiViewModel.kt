/*
 * Drives the damages screen when it must fetch its own data for a given rent stage. Each call to
 * onDataChanged starts a load: the state switches to Loading, the interactor runs on the default
 * dispatcher, and the result or error is written into the payloadState inherited from
 * ReviewDamagesViewModel. Every payloadState write is followed by updateViewState so the view
 * reflects it. On failure it also emits a sheet-style error whose retry action runs the same load
 * again.
 */
package ru.belnolor.review.presentation.damages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.data.interactor.ReviewDamagesInteractor
import ru.belnolor.review.domain.entity.ReviewDamagesData
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.presentation.damages.mapper.ReviewDamagesUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class ReviewDamagesApiViewModel(
    coordinator: Coordinator<ReviewDamagesPath>,
    reviewDamagesUiDataMapper: ReviewDamagesUiDataMapper,
    override val coroutineRunner: CoroutineRunner,
    private val params: ReviewDamagesStartParams.Api,
    private val reviewDamagesInteractor: ReviewDamagesInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val errorUiMapper: ErrorUiMapper,
    commonActionProcessor: CommonActionProcessor
) : ReviewDamagesViewModel(
    coroutineRunner,
    params,
    coordinator,
    reviewDamagesUiDataMapper,
    commonActionProcessor
) {

    /**
     * Returns an empty list, unlike the data variant, which reads added damages from the observer.
     */
    override fun getDamages(): List<ReviewNewDamage> = emptyList()

    private fun loadData() {
        // Loading is published before the coroutine starts, so the view shows progress right away.
        payloadState.value = payloadState.value.withState(ScreenState.Loading())
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(dispatchersProvider.default) {
                    // Only the fetch runs on the default dispatcher; the state writes after
                    // withContext return to viewModelScope's context.
                    reviewDamagesInteractor.getReviewData(params.rentStage)
                }
                payloadState.value =
                    payloadState.value.withState(
                        ScreenState.Data(ReviewDamagesData(data.sidesData.sides.values.toList(), data.knownDamages))
                    )
                updateViewState()
            },
            onError = { throwable ->
                payloadState.value = payloadState.value.withState(ScreenState.Error(throwable))
                updateViewState()
                commands.tryEmit(
                    ReviewDamagesViewCommand.ShowError(
                        errorUiMapper.toUiError(throwable, retryable = true, forStyle = DialogStyle.Sheet),
                        // reload the data when the user picks the retry action
                        onActionClick = { actionId -> (actionId as? String)?.runIfRetry { loadData() } }
                    )
                )
            }
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        // If the latest load has failed by the time the view is ready, the sheet is hidden.
        if (payloadState.value.state is ScreenState.Error) {
            hideSheet()
        }
    }

    override fun onDataChanged() {
        super.onDataChanged()
        // The reload runs after the base class has handled the change.
        loadData()
    }
}
