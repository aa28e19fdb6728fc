/*
 * Supplies the text styles for a button's subtitle, title and counter from the current theme's
 * text tokens, so each call must run inside composition.
 */
package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import ru.belnolor.design_system.compose.theme.textToken

@Immutable
sealed interface ButtonTextStyle {

    @Composable
    fun subtitle(): TextStyle

    @Composable
    fun title(): TextStyle

    @Composable
    fun counter(): TextStyle

    /**
     * The title uses the medium title style, while the counter uses the large one.
     */
    data object Medium : ButtonTextStyle {

        @Composable
        override fun subtitle(): TextStyle = textToken().body.large.regularStyle

        @Composable
        override fun title(): TextStyle = textToken().title.titleMediumStyle

        @Composable
        override fun counter(): TextStyle = textToken().title.titleLargeStyle
    }

    /**
     * Differs from Medium only in its title, which uses the large title style like the counter.
     */
    data object Big : ButtonTextStyle {

        @Composable
        override fun subtitle(): TextStyle = textToken().body.large.regularStyle

        @Composable
        override fun title(): TextStyle = textToken().title.titleLargeStyle

        @Composable
        override fun counter(): TextStyle = textToken().title.titleLargeStyle
    }
}
