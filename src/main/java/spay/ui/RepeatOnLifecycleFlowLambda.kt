/*
 * Builds a coroutine block that hands each flow item, together with the context, to the action
 * handler.
 */
package spay.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal fun ActionScreen.repeatOnLifecycleFlow(
    state: Lifecycle.State,
    flow: Flow<Any?>,
    actionHandler: ActionHandler,
    context: Context
): suspend CoroutineScope.() -> Unit = {
    repeatOnLifecycle(state) {
        // Collection stops when the lifecycle drops below the given state and starts anew when it
        // returns.
        flow.collect { proceedAction ->
            actionHandler.handle(proceedAction, context)
        }
    }
}
