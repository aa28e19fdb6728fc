/*
 * Decides how the review camera starts for a category. With fewer than two problems it opens the
 * camera at once, and otherwise it shows a dialog for choosing a problem. A choice marks the
 * payload as selected and opens the camera. exitIfNotSelected then emits Exit only when no choice
 * was made, for example after the dialog is cancelled. The camera params depend on whether the
 * problem is a root type. The photos of damages already added are passed along as initial photos.
 */
package ru.belnolor.camera_review.presentation.host

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera_review.navigation.ReviewCameraRootStartParams
import ru.belnolor.camera_review.navigation.ReviewCameraStartParams
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.camera_review.presentation.host.mapper.ReviewCameraDialogsMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.extensions.orZeroInt

internal class ReviewCameraHostViewModel(
    private val startParams: ReviewFlowCameraStartParams,
    private val dialogsMapper: ReviewCameraDialogsMapper,
    private val reviewDataObserver: ReviewDataObserver,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with no problem selected.
     */
    private val payload = createViewPayload(ReviewCameraHostViewPayload(false))
    private val viewCommands = createEventLiveData<ReviewCameraHostViewCommand>()

    fun getViewCommands() = viewCommands

    fun exitIfNotSelected() {
        if (!payload.value.problemSelected) viewCommands.setValue(ReviewCameraHostViewCommand.Exit)
    }

    fun onCameraRequested() {
        val category = startParams.category
        val problems = category?.problems
        // A null category or list counts as zero, so it shows the camera with a null problem. One
        // problem opens the camera with it, and three problems show the dialog.
        if (problems?.size.orZeroInt() < 2) {
            val problem = problems?.firstOrNull()
            showCamera(problem)
        } else {
            val dialogItems =
                dialogsMapper.buildItems(category, reviewDataObserver.getCollectedData().addedDamages)
            viewCommands.setValue(ReviewCameraHostViewCommand.ShowDialog(dialogItems) { handleClick(it) })
        }
    }

    private fun handleClick(data: ClickData) {
        // Cancel leaves the payload unselected, so a later exitIfNotSelected emits Exit.
        if (data.dataId == "cancel") return
        // The update happens while holding the payload's lock.
        synchronized(payload) {
            payload.value = payload.value.withProblemSelected(true)
        }
        val selectedProblem = data.payload as? ReviewProblem
        showCamera(selectedProblem)
    }

    private fun showCamera(initialProblem: ReviewProblem?) {
        val category = startParams.category
        val localProblems = reviewDataObserver.getCollectedData().addedDamages.map { it.photo }
        // Only a non-null problem of root type gets root params; any other case, including null,
        // gets the general params with the Optional policy.
        val params = if (initialProblem != null && initialProblem.isRootProblemType) {
            ReviewCameraRootStartParams(
                initialProblem = initialProblem,
                initialPhotos = localProblems
            )
        } else {
            ReviewCameraStartParams(
                category = category,
                initialProblem = initialProblem,
                initialPhotos = localProblems,
                policy = CameraPolicy.Optional
            )
        }
        viewCommands.setValue(ReviewCameraHostViewCommand.ShowCamera(params))
    }
}
