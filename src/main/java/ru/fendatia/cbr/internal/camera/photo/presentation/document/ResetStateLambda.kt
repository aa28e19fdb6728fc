/*
 * Copies the camera state with flagOne set false, matching the result of ResetAllLambda.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class ResetStateLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagOne = false,
    )
}
