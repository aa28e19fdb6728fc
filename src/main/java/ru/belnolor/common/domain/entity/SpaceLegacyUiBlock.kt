/*
 * Describes a spacer block of one of four fixed sizes.
 */
package ru.belnolor.common.domain.entity

/**
 * The id is the Size's string form, so same-sized blocks share an id.
 */
data class SpaceLegacyUiBlock(
    val size: Size,
) : UiBlock("$size") {

    sealed class Size {
        object Size5 : Size()
        object Size10 : Size()
        object Size15 : Size()
        object Size20 : Size()
    }

}
