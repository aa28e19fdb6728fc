package ru.fendatia.cbr.presentation.screen.preview.photo

import java.io.File
import ru.fendatia.cbr.camera.photo.presentation.document.AppLogger

/** Deletes the given [files], logging each one first. */
private class DeleteCapturedFilesJob(
    private val files: List<File>,
) {

    /**
     * Files are deleted in list order; an empty list logs and deletes nothing.
     */
    fun run() =
        files.forEach { file ->
            AppLogger.log("DocCapture", "deleting ${file.absolutePath}")
            // The Boolean result is dropped, so a file that fails to delete is still logged and
            // skipped silently.
            file.delete()
        }

}
