/*
 * Logs the captured documents, assigns their types, stores them in the view model, then passes the
 * first stored non-DEBUG document to process.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import kotlinx.coroutines.CoroutineScope

import ru.fendatia.cbr.internal.camera.photo.presentation.document.CaptureLogger
import ru.fendatia.cbr.internal.core.data.model.CapturedDocument

internal class UpdateDocumentsLambda(
    private val documents: List<CapturedDocument>,
    private val model: CBRPreviewPhotoDocumentViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        documents.forEach {
            CaptureLogger.debug("DocCapture", "result: $it")
        }
        val assignedTypes = documents.map {
            // Sits inside map, so defaultType is evaluated once for each document.
            val defaultType = with(model) { defaultType() }
            // A DEBUG type is kept; any other type becomes the default, or DEBUG when the default
            // is null. For example, ["A","DEBUG"] with default "X" becomes ["X","DEBUG"].
            it.copy(type = if (it.type != "DEBUG") defaultType ?: "DEBUG" else "DEBUG")
        }
        model.updateDocuments(assignedTypes)
        // Reads model.documents after the update; nothing is processed if the list is empty or
        // every type is DEBUG.
        model.documents.firstOrNull { it.type != "DEBUG" }?.let { with(model) { it.process(SelectDocumentLambda(model)) } }
    }
}
