/*
 * Adapts the delegate-based list adapter to Compose. Each holder made here wraps a new
 * ComposeView. When the holder binds an item, the lambda built below gets that item as its
 * receiver, wraps it in AppTheme and passes it to the subclass's BindContent. Subclasses therefore
 * implement only BindContent.
 */
package ru.belnolor.design_system.compose.recycler

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * @param T domain model
 *
 * Base Adapter Delegate with Compose support
 */
abstract class ComposeAdapterDelegate<T : UiData> : AdapterDelegate {

    /**
     * Runs inside AppTheme on every bind and draws one item.
     */
    @Composable
    abstract fun BindContent(data: T)

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<*> {
        // `this` inside the lambda is the T receiver, meaning the item passed to bind, not the
        // delegate.
        return ComposeViewHolder<T>(
            composeView = ComposeView(parent.context),
            content = { composeHolderContent(this) }
        )
    }

    @Composable
    private fun composeHolderContent(data: T) {
        AppTheme {
            composeItemContent(data)
        }
    }

    @Composable
    private fun composeItemContent(data: T) {
        BindContent(data)
    }
}
