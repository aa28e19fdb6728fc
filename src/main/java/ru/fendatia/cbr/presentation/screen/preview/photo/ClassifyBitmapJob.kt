package ru.fendatia.cbr.presentation.screen.preview.photo

import android.graphics.Bitmap

/** Runs the bad-photo model on [bitmap]. */
private class ClassifyBitmapJob(
    private val model: CBRPreviewPhotoDocumentViewModel,
    private val bitmap: Bitmap,
) {

    /**
     * Suspends until the model's classify returns; its result is passed through unchanged.
     */
    suspend operator fun invoke() =
        model.classify(bitmap)

}
