/*
 * Recycler item for an image block with a url, an explicit width and height, and a gravity, keyed
 * by id.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

data class ImageBlockUiData(
    val id: String,
    val url: String,
    val width: Int,
    val height: Int,
    val gravity: Int
) : UiData {
    override val itemKey: String get() = id
}
