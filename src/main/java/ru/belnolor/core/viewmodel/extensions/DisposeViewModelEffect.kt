/*
 * Works as the body of a Compose DisposableEffect. On entering composition it makes the model
 * observe the given lifecycle. The result it returns removes that observer when the effect leaves
 * composition or restarts.
 */
package ru.belnolor.core.viewmodel.extensions

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import ru.belnolor.core.viewmodel.BaseViewModel

class DisposeViewModelEffect(
    private val lifecycle: Lifecycle,
    private val model: BaseViewModel,
    private val clearOnDispose: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        lifecycle.addObserver(model)
        if (clearOnDispose) model.onInit()
        return scope.onDispose { lifecycle.removeObserver(model) }
    }
}
