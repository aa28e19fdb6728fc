/*
 * Maps each text role of a list item (left title, left subtitle, right subtitle, counter) to a
 * style taken from the theme's text tokens, in two variants. Default uses the medium title style
 * for the title and counter and the small regular body style for both subtitles. Compact uses the
 * small regular body style for all four roles.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import ru.belnolor.design_system.compose.theme.textToken

@Immutable
sealed interface ListItemTextStyle {

    @Composable
    fun leftTitle(): TextStyle

    @Composable
    fun leftSubtitle(): TextStyle

    @Composable
    fun rightSubtitle(): TextStyle

    @Composable
    fun counterText(): TextStyle

    @Immutable
    data object Default : ListItemTextStyle {
        @Composable
        override fun leftTitle() = textToken().title.titleMediumWixStyle

        @Composable
        override fun leftSubtitle() = textToken().body.small.regularStyle

        @Composable
        override fun rightSubtitle() = textToken().body.small.regularStyle

        @Composable
        override fun counterText() = textToken().title.titleMediumWixStyle
    }

    @Immutable
    data object Compact : ListItemTextStyle {
        @Composable
        override fun leftTitle() = textToken().body.small.regularStyle

        @Composable
        override fun leftSubtitle() = textToken().body.small.regularStyle

        @Composable
        override fun rightSubtitle() = textToken().body.small.regularStyle

        @Composable
        override fun counterText() = textToken().body.small.regularStyle
    }
}
