/*
 * Deletes each given file in list order, logging its absolute path before each delete.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import java.io.File

import kotlinx.coroutines.CoroutineScope

import ru.fendatia.cbr.internal.camera.photo.presentation.document.CaptureLogger

internal class DeleteFilesLambda(private val files: List<File>) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        files.forEach {
            // The path is logged before the delete, so it shows in the log whatever the outcome.
            CaptureLogger.debug("DocCapture", "deleting ${it.absolutePath}")
            it.delete()
        }
    }
}
