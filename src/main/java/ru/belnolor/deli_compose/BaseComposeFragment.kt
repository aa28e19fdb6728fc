/*
 * Hosts Compose content in a fragment. onCreateView returns a ComposeView that wraps the
 * subclass's renderContent in AppTheme.
 */
package ru.belnolor.deli_compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ru.belnolor.core.BaseFragment
import ru.belnolor.design_system.compose.theme.AppTheme

abstract class BaseComposeFragment : BaseFragment() {

    @Composable
    abstract fun renderContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition's disposal to the destruction of the view tree's lifecycle
            // rather than to window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    renderContent()
                }
            }
        }
    }
}
