/*
 * Wraps a CameraX ImageProxy as a no-argument function that closes that image when it is invoked.
 */
package ru.fendatia.cbr.internal.prooface.presentation

import androidx.camera.core.ImageProxy

internal class ImageCloseLambda(
    private val image: ImageProxy,
) : () -> Unit {

    private fun closeImage() {
        image.close()
    }

    override fun invoke() {
        closeImage()
    }

}
