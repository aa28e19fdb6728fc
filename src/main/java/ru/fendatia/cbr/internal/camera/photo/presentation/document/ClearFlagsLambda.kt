/*
 * Returns a copy of the given camera state with flagOne and flagTwo both set false.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class ClearFlagsLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagOne = false,
        flagTwo = false,
    )
}
