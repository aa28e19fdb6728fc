/*
 * Suspending contract to fetch a PDF URL into a cache directory, with a nullable File result.
 */
package ru.belnolor.deli_webview.domain

import java.io.File

public interface PdfRepository {

    public suspend fun downloadPdf(url: String, cacheDir: String): File?
}
