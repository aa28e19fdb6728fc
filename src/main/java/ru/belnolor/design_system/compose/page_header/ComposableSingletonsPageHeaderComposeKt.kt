/*
 * Holds composable lambdas as single shared instances for page header code: a back navigation icon
 * and sample list content. Because they are object fields, each lambda is created once and keeps
 * the same identity across recompositions.
 */
package ru.belnolor.design_system.compose.page_header

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.buttons.presets.backButton

@Suppress("unused")
object ComposableSingletonsPageHeaderComposeKt {
    // Back button whose action does nothing
    val backNavigationIcon: @Composable () -> Unit = {
        backButton { }
    }

    /**
     * Shows the zero-based index that LazyColumn passes for each row.
     */
    private val indexItem: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Text(index.toString())
    }

    // List of 100 numbered rows inside the given content padding
    private val numberedListContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
        LazyColumn(modifier = Modifier.padding(contentPadding)) {
            // Makes LazyColumn produce rows for indexes 0 through 99, each drawn by indexItem.
            items(100, itemContent = indexItem)
        }
    }
}
