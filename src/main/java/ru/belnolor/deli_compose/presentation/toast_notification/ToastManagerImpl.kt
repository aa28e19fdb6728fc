/*
 * Serves callers and the UI with one shared flow: show and hide emit commands, and the toast
 * handler collects them from commands.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.design_system.compose.toast.ToastUiData

class ToastManagerImpl : ToastManager, ToastUiHandler {
    /**
     * With replay 0, commands emitted while nothing collects are lost. The unbounded extra buffer
     * lets tryEmit succeed without suspending when a collector lags.
     */
    private val mutableCommands = MutableSharedFlow<ToastCommands>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )
    override val commands: Flow<ToastCommands> = mutableCommands.asSharedFlow()

    override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
        mutableCommands.tryEmit(ToastCommands.ShowToast(uiData, autoDismissDelay))
    }

    override fun hide() {
        mutableCommands.tryEmit(ToastCommands.HideToast)
    }
}
