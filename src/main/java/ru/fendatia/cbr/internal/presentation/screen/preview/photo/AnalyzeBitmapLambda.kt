/*
 * Wraps bitmap analysis as a suspend function: invoking it runs the view model's analyze on the
 * held bitmap and returns its result.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import android.graphics.Bitmap

import ru.fendatia.cbr.internal.ml.badphotos.models.BadPhotoModel
import ru.fendatia.cbr.internal.ml.core.MlModel.MlResult

internal class AnalyzeBitmapLambda(
    private val model: CBRPreviewPhotoDocumentViewModel,
    private val bitmap: Bitmap
) : suspend () -> MlResult<BadPhotoModel> {

    /**
     * The with(model) block puts the view model's member extension analyze in scope.
     */
    override suspend operator fun invoke(): MlResult<BadPhotoModel> =
        with(model) { bitmap.analyze() }
}
