/*
 * A closed set of map pin states: loading, styled text or empty. A when over it must cover all
 * three.
 */
package ru.belnolor.rents_long.presentation.address.data

import androidx.compose.runtime.Immutable

@Immutable
sealed interface MapPinUIData {
    data object Loader : MapPinUIData

    data class Text(
        val text: String,
        val textStyle: Style,
    ) : MapPinUIData {

        /**
         * Chooses how the text is styled. Only information and error exist.
         */
        sealed interface Style {
            data object Information : Style

            data object Error : Style
        }
    }

    data object Empty : MapPinUIData
}
