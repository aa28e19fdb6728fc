/*
 * Describes one list row as an immutable value: a required left block with title, counter,
 * optional subtitle and badge, an optional right block that is either an icon with texts or a
 * switch, plus size, style, state and optional action. As a data class, its equality and copy
 * cover every field, and the id doubles as the UiData key.
 */
package ru.belnolor.design_system.compose.list_item

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.switch_component.SwitchData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

public data class ListItemComposeUiData(
    val id: String = "",
    val size: ListItemComposeSize = ListItemComposeSize.Big,
    val style: ListItemComposeStyle = ListItemComposeStyle.Main(),
    val iconStart: ComponentIcon.Image? = null,
    val leftConfiguration: LeftConfiguration,
    val rightConfiguration: RightConfiguration? = null,
    val showEndIconIfClickable: Boolean = false,
    val componentState: ComponentState = ComponentState.Normal,
    val uiAction: UiAction? = null,
) : UiData {
    /**
     * Equal ids give equal keys, whatever the other fields hold.
     */
    override val itemKey get() = id

    public data class LeftConfiguration(
        val title: String = "",
        val counter: String = "",
        val subtitle: Subtitle? = null,
        val badge: BadgeNotificationData? = null,
    ) {
        public data class Subtitle(
            val text: String = "",
            val icon: ComponentIcon.Image? = null,
            val badges: List<BadgeNotificationData>? = null,
        )
    }

    /**
     * Sealed, so an exhaustive when needs only the TextIcon and Switch branches; a null
     * rightConfiguration means neither is set.
     */
    public sealed class RightConfiguration {
        public data class TextIcon(
            val icon: ComponentIcon.Image? = null,
            val title: String = "",
            val subtitle: String = "",
        ) : RightConfiguration()

        public data class Switch(
            val data: SwitchData,
        ) : RightConfiguration()
    }
}
