/*
 * Holds the data for one settings row in a recycler list: a title, an optional value, hint, image,
 * icon link and badge, and a required navigation flag.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class SettingSingleFieldUiData(
    val id: String,
    val title: String,
    val value: String = "",
    val hint: ComponentText? = null,
    val imageId: Int = 0,
    val iconUrl: String = "",
    val badge: BadgeNotificationData? = null,
    val navigation: Boolean,
    val clickData: ClickData = ClickData(id),
) : UiData {

    /**
     * The id serves as the item key and is also what the default clickData is built from, so a
     * row's key and its default click identity match.
     */
    override val itemKey: String get() = id
}
