package ru.fendatia.cbr.presentation.screen.preview.photo

import ru.fendatia.cbr.camera.photo.presentation.document.AppLogger
import ru.fendatia.cbr.core.data.model.PreviewDocument

/** Logs and tags the captured [documents], hands them to [model] and processes the first non-debug one. */
private class ProcessResultsJob(
    private val documents: List<PreviewDocument>,
    private val model: CBRPreviewPhotoDocumentViewModel,
) {

    operator fun invoke() {
        // Every document is logged, debug ones included, before any tagging.
        documents.forEach { document ->
            AppLogger.log("DocCapture", "result: $document")
        }

        // Non-debug documents get the session tag; debug ones (or a missing session tag) get "DEBUG".
        val tagged = documents.map { document ->
            document.copy(tag = model.sessionTag().takeIf { document.tag != "DEBUG" } ?: "DEBUG")
        }
        // Reads the pages back from the model, not from the tagged list, so processing depends on
        // updateDocuments having already stored them; with no non-debug page nothing is processed.
        model.updateDocuments(tagged)

        // Continue with the first document that isn't a debug capture, if any.
        model.pages.firstOrNull { page -> page.tag != "DEBUG" }?.let { first ->
            model.process(page = first, onSuccess = model::refreshPreview)
        }
    }

}
