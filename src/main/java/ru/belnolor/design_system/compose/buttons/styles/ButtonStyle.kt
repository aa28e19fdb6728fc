/*
 * Groups the four style parts of a button into one immutable value that is passed as a whole.
 */
package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Immutable

@Immutable
data class ButtonStyle(
    val contentStyle: ButtonContentStyle,
    val textStyle: ButtonTextStyle,
    val loaderStyle: ButtonLoaderStyle,
    val backgroundStyle: ButtonBackgroundStyle,
)
