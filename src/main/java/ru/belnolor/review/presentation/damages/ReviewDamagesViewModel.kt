/*
 * Base view model for the damages sheet: subclasses supply the new damages through getDamages, and
 * updateViewState combines them with the loaded payload via the mapper into list items. Item
 * clicks go to commonActionProcessor first, and whatever it leaves unhandled is routed by action
 * tag to the camera or the gallery through the coordinator. One-shot events leave through
 * commands, while payloadState and viewState hold what the screen renders. Nothing in this class
 * recomputes the list by itself, so updateViewState must run again after the payload or the
 * damages change.
 */
package ru.belnolor.review.presentation.damages

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewDamagesData
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review.presentation.damages.mapper.ReviewDamagesUiDataMapper
import ru.belnolor.review_problems.navigation.ReviewProblemsPath
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal abstract class ReviewDamagesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: ReviewDamagesStartParams,
    private val coordinator: Coordinator<ReviewDamagesPath>,
    private val uiDataMapper: ReviewDamagesUiDataMapper,
    private val commonActionProcessor: CommonActionProcessor
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts in Loading, so the first mapping yields only the loader item, and openGallery does
     * nothing until this holds Data.
     */
    val payloadState = createStateFlow(ReviewDamagesViewPayload(ScreenState.Loading()))
    val viewState = createMutableStateFlow(
        ReviewDamagesViewState(
            uiItems = emptyList(),
            acceptAction = false
        )
    )

    val commands = createSharedFlow<ReviewDamagesViewCommand>()

    open fun onViewReady() {}

    open fun onDataChanged() {}

    abstract fun getDamages(): List<ReviewNewDamage>

    /**
     * The click goes through commonActionProcessor first; navigation happens only for the payload
     * it leaves unhandled.
     */
    fun onItemClick(clickData: ClickData) {
        commonActionProcessor.dispatchAction(
            actionData = clickData,
            onUnhandledAction = { handleItemClick(clickData, it) }
        )
    }

    fun updateViewState() {
        // Read once so the item list and acceptAction come from the same damages snapshot.
        val newDamages = getDamages()

        viewState.value = viewState.value.copyWith(
            uiItems = uiDataMapper.mapToUiItems(
                screenState = payloadState.value.state,
                newDamages = newDamages,
                mode = params.mode
            ),
            acceptAction = newDamages.isNotEmpty()
        )
    }

    fun hideSheet() {
        // tryEmit does not suspend; whether the command is kept depends on the buffer that
        // createSharedFlow gave this flow.
        commands.tryEmit(ReviewDamagesViewCommand.HideSheet)
    }

    fun onCloseClick() {
        hideSheet()
    }

    private fun handleItemClick(
        clickData: ClickData,
        result: Any?
    ) {
        // The click's dataId must be the bare tag from the mapper, not the prefixed item id, and
        // the result must have the expected type; any other combination is dropped silently.
        when {
            clickData.dataId == uiDataMapper.getAddActionTag() && result is ReviewCategory -> openCamera(result)
            clickData.dataId == uiDataMapper.getViewActionTag() && result is ReviewKnownDamage -> openGallery(result)
        }
    }

    private fun openCamera(result: ReviewCategory) {
        coordinator.navigate(
            ReviewDamagesPath.Problem(
                ReviewProblemsPath.Camera(
                    ReviewFlowCameraStartParams(result)
                )
            )
        )
    }

    private fun openGallery(reviewKnownDamage: ReviewKnownDamage) {
        val payloadState = payloadState.value.state

        // Gallery params need the loaded categories and known damages, so a click before data
        // arrives is ignored.
        if (payloadState !is ScreenState.Data<ReviewDamagesData>) {
            return
        }

        coordinator.navigate(
            ReviewDamagesPath.Gallery(
                ReviewGalleryStartParams(
                    initialData = ReviewGalleryStartParams.InitialData(reviewKnownDamage),
                    sideCategories = payloadState.data.sideCategories,
                    knownDamages = payloadState.data.knownDamages,
                    mode = params.mode
                )
            )
        )
    }
}
