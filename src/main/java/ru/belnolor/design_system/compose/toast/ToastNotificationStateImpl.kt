/*
 * Holds the toast's visibility, content and auto-dismiss delay in Compose snapshot state, so
 * composables that read the getters recompose when show, hide or setUiData change them. show sets
 * both visibility and delay, while hide only clears visibility and leaves uiData and the last
 * delay as they were. Content is set separately through setUiData and does not depend on show.
 */
package ru.belnolor.design_system.compose.toast

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
internal class ToastNotificationStateImpl : ToastNotificationState {
    private val visibleState = mutableStateOf(false)
    private val uiDataState = mutableStateOf<ToastUiData?>(null)
    /**
     * autoDismissDelay reads 3_000 until show is first called.
     */
    private val autoDismissDelayState = mutableStateOf(3_000L)

    override fun show(
        autoDismissDelay: Long,
    ) {
        visibleState.value = true
        autoDismissDelayState.value = autoDismissDelay
    }

    override fun setUiData(uiData: ToastUiData) {
        uiDataState.value = uiData
    }

    override fun hide() {
        visibleState.value = false
    }

    override val uiData: ToastUiData?
        get() = uiDataState.value

    override val autoDismissDelay: Long
        get() = autoDismissDelayState.value

    override val isVisible: Boolean
        get() = visibleState.value
}
