/*
 * Handles an image load failure by setting the shared loading flag to false, so that anything
 * observing the flag stops showing a loading state.
 */
package org.koin.generated.DefaultKy

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class ErrorResetLambda(
    val loadingState: MutableState<Boolean>,
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(p1: AsyncImagePainter.State.Error) {
        loadingState.value = false
    }
}
