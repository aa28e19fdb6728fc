/*
 * Wraps the view-based BadgeNotification in a composable: AndroidView creates the view through
 * createNotification, and bindData passes the current data to that view.
 */
package ru.belnolor.design_system.compose.badge_notification

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.design_system.components.badge_notification.BadgeNotification
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData

@Composable
fun BadgeNotificationCompose(
    data: BadgeNotificationData,
    modifier: Modifier = Modifier
) {
    // The factory runs once for the view, and update runs again whenever data changes, so the same
    // view receives each new value.
    AndroidView(factory = ::createNotification, modifier = modifier, update = { notification ->
        bindData(data, notification)
    })
}

private fun createNotification(context: Context) = BadgeNotification(context)

private fun bindData(data: BadgeNotificationData, notification: BadgeNotification) {
    notification.setData(data)
}
