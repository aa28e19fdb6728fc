/*
 * Holds the latest camera result in one state flow. Publishers overwrite the value and observers
 * get a read-only view of it. The value starts as Cancel, so an observer that subscribes before
 * any publish sees Cancel.
 */
package ru.belnolor.camera.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.camera.domain.entity.CameraResult
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.domain.interactor.CameraResultPublisher

class CameraResultInteractor : CameraResultPublisher, CameraResultObserver {

    private val mutableResultState: MutableStateFlow<CameraResult> = MutableStateFlow(CameraResult.Cancel)

    override val resultState: StateFlow<CameraResult>
        get() = mutableResultState.asStateFlow()

    override fun publishResult(result: CameraResult) {
        mutableResultState.update { result }
    }

}
