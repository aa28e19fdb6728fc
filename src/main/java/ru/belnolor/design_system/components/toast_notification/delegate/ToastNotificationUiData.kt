/*
 * Describes one toast notification row for a recycler list. It carries the toast content, padding,
 * which dismiss actions apply, an auto-dismiss delay and an optional click payload, and the view
 * delegate reads these in bind to set up the toast view.
 */
package ru.belnolor.design_system.components.toast_notification.delegate

import ru.belnolor.design_system.components.toast_notification.ToastNotificationData
import ru.belnolor.design_system.components.toast_notification.builder.ToastNotificationDismissStrategy
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * @param dismissStrategies список действий, которые закрывают ToastNotification
 * @param autoDismissDelay время, после которого ToastNotification закроется автоматически
 */
data class ToastNotificationUiData(
    val id: String,
    val toastNotificationData: ToastNotificationData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val dismissStrategies: List<ToastNotificationDismissStrategy> = ToastNotificationDismissStrategy.all,
    val autoDismissDelay: Long = 3000,
    val clickData: ClickData? = null,
) : UiData {
    /**
     * The item's identity is its id alone, so two items with the same id but different content
     * share one key.
     */
    override val itemKey get() = id

    /**
     * True only when clickData is set and at least one trigger is present. A null button counts as
     * disabled. For example, enabled=false, a disabled button and no CLICK strategy give false
     * even if clickData exists.
     */
    val isClickable: Boolean
        get() = (toastNotificationData.enabled ||
            toastNotificationData.button?.enabled == true ||
            dismissStrategies.contains(ToastNotificationDismissStrategy.CLICK))
            && clickData != null

}
