/*
 * Returns a copy of the camera state with flagOne and flagTwo both set true.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class ShowFlagsLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagOne = true,
        flagTwo = true,
    )
}
