/*
 * Declares a callback that receives the position of a selected item.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

internal interface SingleItemSelector {
    fun onItemSelected(position: Int)
}
