/*
 * Picks the left and right text colors for a double details row. The values are color resource
 * ids, which the view resolves to colors.
 */
package ru.belnolor.design_system.components.details_list_item_double

import ru.belnolor.design_system.R

data class DetailsListItemDoubleStyle(
    val leftTextColor: Int,
    val rightTextColor: Int
) {
    companion object {

        /**
         * Both sides use the same color resource.
         */
        fun createMonochrome(): DetailsListItemDoubleStyle {
            return DetailsListItemDoubleStyle(
                R.color.d,
                R.color.d
            )
        }

        /**
         * Differs from the monochrome style only in the left color.
         */
        fun createDefault(): DetailsListItemDoubleStyle {
            return DetailsListItemDoubleStyle(
                R.color.u,
                R.color.d
            )
        }
    }
}
