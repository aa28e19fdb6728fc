/*
 * Collects toast commands and drives a toast host on screen. A show command cancels any pending
 * show. If a toast is already visible, it hides that toast and waits 300 ms before showing the new
 * one. A hide command cancels any pending show and hides the toast at once. Actions from the toast
 * are published, and then the toast closes.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionPublisher
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.compose.toast.rememberToastNotificationState
import ru.belnolor.design_system.compose.toast.ToastHost

@Composable
fun ToastHandler(
    viewModel: ToastUiHandler = koinInject(),
    publisher: ToastActionPublisher = koinInject(),
) {
    val state = rememberToastNotificationState()
    val scope = rememberCoroutineScope()
    // Holds the pending show coroutine so that the next command can cancel it.
    var job: Job? = null

    // Обработка команд показа и скрытия тоста
    ViewCommandsEffect(
        viewModel.commands,
        onCommand = { command ->
            when (command) {
                is ToastCommands.ShowToast -> {
                    // Cancelling first keeps only the latest show alive; two quick show commands
                    // leave only the second one to set its data.
                    job?.cancel()
                    job = null
                    job = scope.launch {
                        // Если уже показан другой тост, скрываем его
                        if (state.isVisible) {
                            state.hide()
                            // New data is set only after the hide and a 300 ms pause; cancelling
                            // during the pause drops this show.
                            delay(300)
                        }
                        // Устанавливаем UI данные и показываем тост
                        state.setUiData(command.uiData)
                        state.show(command.autoDismissDelay)
                    }
                }

                // Cancelling before hiding stops a pending show from bringing the toast back after
                // this hide.
                ToastCommands.HideToast -> {
                    // Отменяем текущий показ тоста
                    job?.cancel()
                    job = null
                    // Скрываем тост немедленно
                    state.hide()
                }
            }
        }
    )

    ToastHost(
        state = state,
        onEvent = { action ->
            publisher.publish(action)
            // После действия сразу скрываем тост
            state.hide()
        }
    )
}
