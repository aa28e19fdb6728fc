/*
 * Declares suspending loading of a URL into a named file in a cache directory, and lookup of a
 * cached file by URL, with results typed as Any.
 */
package ru.belnolor.util.android.utils.file_loader

interface FileLoader {

    suspend fun load(
        url: String,
        fileName: String,
        cacheDir: String,
        expectedErrorType: Class<*>? = null
    ): Any

    suspend fun getCachedFile(url: String): Any?
}
