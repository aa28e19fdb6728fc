/*
 * Holds the input text and a menu-open flag; getEmpty returns one shared blank, closed instance.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.runtime.Stable

@Stable
data class InputContainerState(
    val value: String,
    val isMenuExpanded: Boolean
) {
    companion object {
        fun getEmpty() = EMPTY

        private val EMPTY = InputContainerState("", false)
    }
}
