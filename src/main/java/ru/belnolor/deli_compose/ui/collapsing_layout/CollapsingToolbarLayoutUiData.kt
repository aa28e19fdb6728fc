/*
 * Screen data for the collapsing toolbar layout: Toolbar holds the title, the back button style,
 * an optional close button style and status bar colours, while RootLayout only turns a loader on
 * or off, off by default.
 */
package ru.belnolor.deli_compose.ui.collapsing_layout

import androidx.compose.runtime.Immutable

@Immutable
data class CollapsingToolbarLayoutUiData(
    val toolbar: Toolbar,
    val layout: RootLayout = RootLayout(),
) {

    @Immutable
    data class Toolbar(
        val title: String,
        val backButtonUiData: CollapsingToolbarBackButtonUiData = CollapsingToolbarBackButtonUiData.Stable.Secondary,
        val closeButtonUiData: CollapsingToolbarBackButtonUiData? = null,
        val statusBarPolicy: StatusBarPolicy = StatusBarPolicy(),
    )

    @Immutable
    data class RootLayout(
        val isLoaderEnabled: Boolean = false,
    )
}
