package spay.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the failed payment screen: null while it is shown, then the event the user chose.
 */
internal class FailurePaymentViewModel : ViewModel() {

    private val state = MutableStateFlow<ActivityEvent?>(null)
    val screenState: StateFlow<Any?> = state

    fun onEvent(event: ActivityEvent) {
        state.value = event
    }
}
