/*
 * Copies the camera state with both flags set true, the same effect as ShowFlagsLambda.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import ru.fendatia.cbr.internal.camera.state.CameraState2

internal class ShowHintsLambda {
    suspend operator fun invoke(oldState: CameraState2) = oldState.copy(
        flagOne = true,
        flagTwo = true,
    )
}
