package ru.fendatia.cbr.internal.core.common

import android.graphics.Bitmap

/**
 * Looks at a photo for faces; what the count means is the implementation's (MlKitFaceCounter
 * answers with the first face's tilt, 0 when none).
 */
internal interface FaceCounter {
    suspend fun countFaces(bitmap: Bitmap): Int
}
