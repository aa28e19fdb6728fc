/*
 * Builds the preview state once from its params and offers two exits through the coordinator:
 * close only dismisses the preview, while confirm first removes the photo named by params.order
 * from the session.
 */
package ru.belnolor.camera_inspection.presentation.preview

import androidx.lifecycle.MutableLiveData
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import s60.Coordinator
import sy.CameraInspectionSession
import uy.CameraInspectionCoordinatorAction
import vy.CameraInspectionPreviewState
import wy.CameraInspectionPreviewParams
import z60.mutableLiveDataOf

class CameraInspectionPreviewViewModel(
    private val params: CameraInspectionPreviewParams,
    private val coordinator: Coordinator<CameraInspectionCoordinatorAction>,
    private val cameraInspectionSession: CameraInspectionSession,
) : BaseRxViewModel() {

    val stateLive: MutableLiveData<CameraInspectionPreviewState> =
        mutableLiveDataOf(CameraInspectionPreviewState(params.item, params.url, params.order))

    fun close() {
        coordinator.dispatch(CameraInspectionCoordinatorAction.ClosePreview)
    }

    fun confirm() {
        // Deletion runs before the dispatch, so the session no longer holds the photo when the
        // preview closes.
        cameraInspectionSession.deletePhoto(params.order)
        coordinator.dispatch(CameraInspectionCoordinatorAction.ClosePreview)
    }
}
