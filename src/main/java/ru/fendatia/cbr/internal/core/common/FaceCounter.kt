package ru.fendatia.cbr.internal.core.common

import android.graphics.Bitmap

/**
 * Looks at a photo for faces and answers with how many were found (0 when none).
 */
internal interface FaceCounter {
    suspend fun countFaces(bitmap: Bitmap): Int
}
