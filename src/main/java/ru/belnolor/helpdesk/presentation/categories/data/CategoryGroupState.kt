/*
 * A group is either expanded or collapsed; both carry a mutable animate flag, which counts in
 * equality.
 */
package ru.belnolor.helpdesk.presentation.categories.data

sealed class CategoryGroupState(open var animate: Boolean) {

    data class Expanded(override var animate: Boolean) : CategoryGroupState(animate)

    data class Collapsed(override var animate: Boolean) : CategoryGroupState(animate)
}
