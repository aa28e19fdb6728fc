/*
 * Renders every page of a PDF file to WebP images in a pdf_cache folder under the given cache
 * directory and returns their absolute paths. The PdfRenderer is opened lazily on first use, and
 * opening it also deletes and recreates that folder, so rendering starts from an empty cache.
 * Pages whose image file already exists are not rendered again. close releases the renderer and
 * deletes the folder.
 */
package ru.belnolor.deli_webview.presentation.pdfrenderer

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.util.android.utils.ImageUtil
import timber.log.Timber
import java.io.File

internal class PdfRendererCore {

    /**
     * Opened on first access through pageCount or renderPageToCache, and opening recreates the
     * cache folder.
     */
    private val renderer: PdfRenderer by lazy { openRenderer() }

    private val pageCount: Int
        get() = renderer.pageCount

    private val cacheDir: String
    private val pdfFile: File

    constructor(cacheDir: String, pdfFile: File) {
        this.cacheDir = cacheDir
        this.pdfFile = pdfFile
    }


    private fun openRenderer(): PdfRenderer {
        recreateCacheDir()
        val descriptor = ParcelFileDescriptor.open(
            pdfFile,
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        // If the renderer constructor throws, the descriptor is closed before the exception is
        // rethrown; on success the renderer owns the descriptor and closes it itself.
        return try {
            PdfRenderer(descriptor)
        } catch (e: Exception) {
            runCatching { descriptor.close() }
            throw e
        }
    }

    private fun recreateCacheDir() {
        File(cacheDir, PDF_CACHE_DIRECTORY_NAME).apply {
            if (exists()) deleteRecursively()
            mkdirs()
        }
    }

    private fun isPageCached(pageNo: Int): Boolean {
        return File(File(cacheDir, PDF_CACHE_DIRECTORY_NAME), "$pageNo.webp").exists()
    }

    private fun renderPageToCache(pageNo: Int): String {
        if (!isPageCached(pageNo)) {
            val page = renderer.openPage(pageNo)
            page?.let {
                // The bitmap is twice the page size in each dimension; for example, a 612 by 792
                // page becomes a 1224 by 1584 pixel bitmap.
                val bitmap =
                    Bitmap.createBitmap(
                        (it.width.times(2)),
                        (it.height.times(2)),
                        Bitmap.Config.ARGB_8888
                    )
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // The page has to be closed before the next openPage call, because PdfRenderer
                // allows only one page to be open at a time.
                page.close()
                ImageUtil.saveBitmap(
                    bitmap,
                    File(cacheDir, PDF_CACHE_DIRECTORY_NAME).absolutePath,
                    "$pageNo.webp",
                    COMPRESS_FORMAT
                )
                bitmap.recycle()
            }
        }
        // The same path is returned whether the image was just written or was already cached.
        return File(File(cacheDir, PDF_CACHE_DIRECTORY_NAME), "$pageNo.webp").absolutePath
    }

    fun close() {
        try {
            renderer.close()
        } catch (e: Exception) {
            Timber.d(e)
        }
        File(cacheDir, PDF_CACHE_DIRECTORY_NAME).apply {
            if (exists()) deleteRecursively()
        }
    }

    /**
     * Runs on the IO dispatcher and returns the paths in page order, starting with index 0, so the
     * files are named 0.webp, 1.webp and so on.
     */
    suspend fun renderAllPages(): List<String> = withContext(Dispatchers.IO) {
        val pages = mutableListOf<String>()
        for (i in 0 until pageCount) {
            pages.add(renderPageToCache(i))
        }
        pages
    }


    companion object {
        private const val PDF_CACHE_DIRECTORY_NAME = "pdf_cache"

        private val COMPRESS_FORMAT = Bitmap.CompressFormat.WEBP


    }

}
