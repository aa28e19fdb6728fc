/*
 * Picks a list item's background drawable by its place in a group and pairs it with a side
 * padding. Each subclass fixes its drawable and hands its padding to the base; all except None
 * default to 20 dp.
 */
package ru.belnolor.deli_ui_kit.list_item

import androidx.annotation.DrawableRes
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.util.android.extensions.dp

sealed class ListItemSection(
    @DrawableRes
    val backgroundId: Int,
    open val sidePadding: Int
) {

    private companion object {

        val defaultSidePadding
            get() = defaultSidePaddingLazy.value

        /**
         * The dp conversion runs once, on the first read of defaultSidePadding, and that result is
         * reused on every later read.
         */
        private val defaultSidePaddingLazy = lazy { computeDefaultSidePadding() }

        private fun computeDefaultSidePadding() = 20.dp

    }

    data class Top(
        override val sidePadding: Int = defaultSidePadding
    ) : ListItemSection(R.drawable.list_item_section_top, sidePadding)

    data class Middle(
        override val sidePadding: Int = defaultSidePadding
    ) : ListItemSection(R.drawable.list_item_section_middle, sidePadding)

    data class Bottom(
        override val sidePadding: Int = defaultSidePadding
    ) : ListItemSection(R.drawable.list_item_section_bottom, sidePadding)

    data class Sole(
        override val sidePadding: Int = defaultSidePadding
    ) : ListItemSection(R.drawable.list_item_section_sole, sidePadding)

    /**
     * None has no default, so callers must always pass its padding explicitly.
     */
    data class None(
        override val sidePadding: Int
    ) : ListItemSection(R.drawable.list_item_section_none, sidePadding)

}
