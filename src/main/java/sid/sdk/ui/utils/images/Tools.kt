/*
 * Calls a callback once an error flag has stayed set for five seconds.
 */
package sid.sdk.ui.utils.images

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

@Composable
internal fun WhenErrorWaitAndCall(isError: Boolean, onError: () -> Unit) {
    // Keyed on isError, so each change to the flag cancels the pending delay and starts a new one.
    LaunchedEffect(isError) {
        delay(5000)
        if (isError)
            onError()
    }

}
