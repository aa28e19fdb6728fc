/*
 * Shows toast notifications through a ToastNotification.Builder that it gets by calling the
 * builder function on every show. show uses the builder's fallback display with nothing
 * configured. showWithClickAction sets UI data and a click handler and then shows the toast. Both
 * methods are annotated for main-thread use.
 */
package ru.belnolor.design_system.plugins

import androidx.annotation.MainThread
import ru.belnolor.design_system.components.toast_notification.builder.ToastNotification
import ru.belnolor.design_system.components.toast_notification.delegate.ToastNotificationUiData
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Показывает сообщения из ToastNotification API
 * 
 * @param builder - функция, возвращающая [ToastNotification.Builder]
 */
class ToastNotificationScreenPlugin(
    private val builder: () -> ToastNotification.Builder
) : ScreenPlugin {

    @MainThread
    fun show() {
        // No UI data or click action is set on this path; the fallback display is used.
        builder.invoke().showFallback()
    }

    @MainThread
    fun showWithClickAction(uiData: ToastNotificationUiData, clickAction: (ClickData) -> Unit) {
        // Setters are chained in order, and show runs last, after both are applied.
        builder.invoke()
            .setUiData(uiData)
            .setClickAction(clickAction)
            .show()
    }
}
