/*
 * Returns a copy of the camera state with only flagTwo cleared to false.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class DismissLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagTwo = false,
    )
}
