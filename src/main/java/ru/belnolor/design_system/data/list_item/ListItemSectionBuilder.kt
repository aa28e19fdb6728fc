/*
 * Gives a list item its section from its index, and each section its corner settings. All corner
 * objects are built lazily from Corner.buttonRadius and reused on later calls.
 */
package ru.belnolor.design_system.data.list_item

import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.utils.drawable.DrawableCorners

object ListItemSectionBuilder {

    private val cornerRadius: Float by lazy {
        Corner.buttonRadius.toFloat()
    }

    private val topCorners: DrawableCorners by lazy {
        DrawableCorners(cornerRadius, 0f)
    }

    private val zeroCorners: DrawableCorners by lazy {
        DrawableCorners(0f)
    }

    private val bottomCorners: DrawableCorners by lazy {
        DrawableCorners(0f, cornerRadius)
    }

    private val allCorners: DrawableCorners by lazy {
        DrawableCorners(cornerRadius)
    }

    /**
     * A size of 0 or 1 gives Alone for any index. For size 3, index 0 is Top, 2 is Bottom and 1 is
     * Middle. The index is not range-checked, so any out-of-range index becomes Middle.
     */
    fun sectionFor(index: Int, size: Int): ListItemSection {
        return when {
            size <= 1 -> ListItemSection.Alone
            index == 0 -> ListItemSection.Top
            index == size - 1 -> ListItemSection.Bottom
            else -> ListItemSection.Middle
        }
    }

    fun cornersFor(section: ListItemSection?): DrawableCorners {
        return when (section) {
            is ListItemSection.Alone -> allCorners
            is ListItemSection.Bottom -> bottomCorners
            is ListItemSection.Middle -> zeroCorners
            is ListItemSection.Top -> topCorners
            // A null section gets the same zero corners as Middle.
            null -> zeroCorners
        }
    }
}
