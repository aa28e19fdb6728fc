/*
 * Decodes a saved photo into a bitmap, runs the image classifier on it and turns three named
 * scores into a Photo.MlResult. initialize and close forward to the classifier's own setup and
 * release.
 */
package ru.belnolor.camera_condition.domain

import android.graphics.BitmapFactory
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.image.classifier.ImageClassifier
import java.io.File

@Suppress("StringLiteralDuplication")
internal class ImageValidator(
    private val classifier: ImageClassifier,
) {

    private fun readScore(
        scores: Map<String, Float>,
        fieldName: String,
    ): Double {
        // A label missing from the classifier output counts as 0.0. For example, {"hard"=0.7}
        // gives hard 0.7, netRel 0.0 and rel 0.0.
        return scores[fieldName]?.toDouble() ?: 0.0
    }

    suspend fun checkImage(file: File): Photo.MlResult {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        val scores = classifier.classify(bitmap)
        val result = Photo.MlResult(
            hard = readScore(scores, "hard"),
            netRel = readScore(scores, "net_rel"),
            rel = readScore(scores, "rel")
        )
        // The bitmap is recycled only after its scores have been copied into the result.
        bitmap.recycle()
        return result
    }

    suspend fun initialize() {
        classifier.initialize()
    }

    fun close() {
        classifier.release()
    }
}
