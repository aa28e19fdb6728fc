/*
 * Preloads images by URL: one suspending, or a list without suspending.
 */
package ru.belnolor.belnolor_core.domain.interactor

interface ImagePreLoader {

    suspend fun preload(url: String)

    fun preloadAll(urls: List<String>)
}
