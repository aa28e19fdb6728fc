/*
 * Fetches a PDF through the injected FileLoader into the given cache directory, always under the
 * same fixed file name.
 */
package ru.belnolor.deli_webview.data

import java.io.File
import ru.belnolor.deli_webview.domain.PdfRepository
import ru.belnolor.util.android.utils.file_loader.FileLoader

public class PdfRepositoryImpl(
    private val fileLoader: FileLoader,
) : PdfRepository {

    override suspend fun downloadPdf(url: String, cacheDir: String): File? {
        // The safe cast turns any loader result that is not a File into null.
        return fileLoader.load(url, PDF_FILE_NAME, cacheDir) as? File
    }

    public companion object {
        private const val PDF_FILE_NAME = "downloaded_pdf.pdf"
    }
}
