/*
 * Header block that passes its title to UiBlock; subtitle defaults to empty, and the image and
 * divider are optional.
 */
package ru.belnolor.common.domain.entity

data class HeaderUiBlock(
    val title: String,
    val subTitle: String = "",
    val image: Image? = null,
    val divider: Boolean = false,
) : UiBlock(title) {


    data class Image(
        val url: String,
        val size: Size,
        val type: Type,
    ) {

        enum class Type {
            ICON,
            ILLUSTRATION,
            ANIMATION,
        }
    }
}
