/*
 * Placeholder state: hidden, or shown with block count, shiner, gradient and message.
 */
package ru.belnolor.news.presentation.data

sealed class NewsPlaceholderUiData {

    object Gone : NewsPlaceholderUiData()

    data class Visible(
        val blocks: Int,
        val shiner: Boolean,
        val gradient: Boolean,
        val message: String
    ) : NewsPlaceholderUiData()
}
