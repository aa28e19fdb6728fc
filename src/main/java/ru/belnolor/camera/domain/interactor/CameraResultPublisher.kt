/*
 * Contract for pushing a camera result to its observers.
 */
package ru.belnolor.camera.domain.interactor

import ru.belnolor.camera.domain.entity.CameraResult

interface CameraResultPublisher {

    fun publishResult(result: CameraResult)
}
