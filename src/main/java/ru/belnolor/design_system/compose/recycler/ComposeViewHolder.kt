/*
 * Holds one ComposeView for each list item. On each bind it replaces that view's composition with
 * the stored content lambda, run on the item inside AppTheme, so the same holder can show any item
 * it is rebound to.
 */
package ru.belnolor.design_system.compose.recycler

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ComposeViewHolder<T: UiData>(
    private val composeView: ComposeView,
    private val content: @Composable T.() -> Unit
) : TypedViewHolder<T>(composeView) {

    /**
     * Detaching from the window alone, as when the row scrolls off screen, does not dispose the
     * composition.
     */
    init {
        // Composition is disposed together with the view tree lifecycle
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

    }

    /**
     * setContent runs again on every bind, so a rebound holder shows only the new item. The old
     * content is replaced, not added to.
     */
    override fun bind(data: T) {
        composeView.setContent {
            bindContent(data)
        }
    }

    @Composable
    private fun bindContent(data: T) {
        AppTheme {
            renderBoundContent(data)
        }
    }

    @Composable
    private fun renderBoundContent(data: T) {
        // Calls the lambda with the item as its receiver. For holders built by
        // ComposeAdapterDelegate, this ends in BindContent.
        data.content()
    }
}
