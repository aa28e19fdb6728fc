/*
 * Registers each screen plugin as an observer of a lifecycle while the effect stays in
 * composition. The owner comes from the composition unless another one is passed.
 */
package ru.belnolor.deli_compose.ui.plugins

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

import ru.belnolor.util.android.plugins.ScreenPlugin

@Composable
fun ScreenPluginEffect(
    plugins: List<ScreenPlugin>,
    owner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // Keyed on plugins and owner. A change of either moves the observers to the current lifecycle.
    DisposableEffect(plugins, owner) {
        observePlugins(owner, plugins)
    }
}

private fun DisposableEffectScope.observePlugins(owner: LifecycleOwner, plugins: List<ScreenPlugin>): DisposableEffectResult {
    val lifecycle = owner.lifecycle

    plugins.forEach(lifecycle::addObserver)

    // Removes the plugins from the same lifecycle they were added to, which was captured above.
    // This runs when the effect leaves composition or when its keys change.
    return onDispose {
        plugins.forEach(lifecycle::removeObserver)
    }
}
