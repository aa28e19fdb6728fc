/*
 * Media given by URL, either an image or an animation.
 */
package ru.belnolor.common.domain.entity

sealed class NetworkMedia {
    data class Image(val url: String) : NetworkMedia()
    data class Animation(val url: String) : NetworkMedia()

    /**
     * Either variant counts as blank when its url is empty or only whitespace.
     */
    fun isBlank() = when (this) {
        is Image -> url.isBlank()
        is Animation -> url.isBlank()
    }
}
