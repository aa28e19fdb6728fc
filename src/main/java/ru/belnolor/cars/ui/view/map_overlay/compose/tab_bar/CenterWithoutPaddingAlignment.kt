/*
 * Provides a Compose Alignment that centers content horizontally in the space left after a pixel
 * padding on one side, and vertically in the full height.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Centers the content in the space that remains after excluding the padding
 * on the side given by [paddingDirection].
 */
@Immutable
internal data class CenterWithoutPaddingAlignment(
    private val paddingDirection: PaddingDirection
) : Alignment {

    /**
     * Both offsets use integer division, so odd remainders round down. For example, space 100x40,
     * size 20x10 and padding 16 give (100 - 16 - 20) / 2 = 32 horizontally and (40 - 10) / 2 = 15
     * vertically.
     */
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val padding = paddingDirection.getPadding()

        var horizontalOffset = (space.width - padding - size.width) / 2
        val verticalOffset = (space.height - size.height) / 2

        when (paddingDirection) {
            is PaddingDirection.End -> Unit
            is PaddingDirection.Start -> {
                // For Start, the free range begins after the padding, so the offset shifts by it:
                // 32 + 16 = 48 centers the content in 16..100. End keeps 32, which centers it in
                // 0..84.
                horizontalOffset += padding
            }
        }

        return IntOffset(horizontalOffset, verticalOffset)
    }

    sealed interface PaddingDirection {

        fun getPadding(): Int

        data class Start(private val padding: Int) : PaddingDirection {

            override fun getPadding(): Int = padding
        }

        data class End(private val padding: Int) : PaddingDirection {

            override fun getPadding(): Int = padding
        }
    }
}
