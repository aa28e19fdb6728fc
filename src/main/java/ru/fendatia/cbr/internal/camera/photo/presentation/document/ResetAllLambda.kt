/*
 * Copies the camera state with flagOne set false; ResetStateLambda produces the same result.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class ResetAllLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagOne = false,
    )
}
