/*
 * Exposes, as a JVM static field, a lambda that renders SearchToolbar with a fixed sample city and
 * an onAction that ignores every action, so taps on the rendered toolbar do nothing.
 */
package ru.belnolor.rents_long.ui.search.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction

@Suppress("ComposableNaming")
internal object ComposableSingletonsSearchToolbar {

    @JvmField
    val toolbarLambda: @Composable () -> Unit = { renderToolbar() }

    @Composable
    private fun renderToolbar() {
        val data = SearchToolbarUiData(
            city = "Санкт-Петербург",
        )
        SearchToolbar(
            data = data,
            onAction = ::onAction,
            modifier = Modifier,
        )
    }

    private fun onAction(action: SearchScreenUiAction) {
    }
}
