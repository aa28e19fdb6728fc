package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Data object for setup list item component
 * @param id id of data object
 * @param size size of list item
 * @param style style of list item
 * @param textStyle title and subtitle text appearance
 * @param iconStart start icon
 * @param leftConfiguration data for left configuration
 * @param rightConfiguration data for right configuration
 * @param showEndIconIfClickable whether the end icon is shown when the item is clickable
 * @param componentState state of the component
 * @param contentPadding padding of the item content
 * @param uiAction click action of the item
 */
@Immutable
data class ListItemUiData(
    val id: String = "",

    // Appearance
    val size: ListItemSize = ListItemSize.Big,
    val style: ListItemStyle = ListItemStyle.Main,
    val textStyle: ListItemTextStyle = ListItemTextStyle.Default,
    val iconStart: ComponentIcon.Image? = null,

    // Content
    val leftConfiguration: LeftConfiguration,
    val rightConfiguration: RightConfiguration? = null,

    val showEndIconIfClickable: Boolean = false,
    val componentState: ComponentState = ComponentState.Normal,
    val contentPadding: Dp = 0.dp,
    val uiAction: UiAction? = null
) : UiData {

    /**
     * The list key is the id alone, so items left with the default empty id share one key; give
     * each item a distinct id when several are shown in one list.
     */
    override val itemKey: String get() = id

    /**
     * Only this part is required: every item has left content, while the right content may be null
     * and then nothing is set for the right side.
     */
    data class LeftConfiguration(
        val title: String = "",
        val counter: String = "",
        val subtitle: Subtitle? = null,
        val badge: BadgeNotificationData? = null
    ) {
        /**
         * All fields are optional; an empty text with no icon or badges still makes a non-null
         * subtitle, unlike passing null.
         */
        data class Subtitle(
            val text: String = "",
            val icon: ComponentIcon.Image? = null,
            val badges: BadgeGroupUiData? = null
        )
    }

    /**
     * Right content of list item
     */
    sealed class RightConfiguration {

        /**
         * @param icon icon of item
         * @param title title text of item
         * @param subtitle description text of item
         */
        data class TextIcon(
            val icon: ComponentIcon.Image? = null,
            val title: String = "",
            val subtitle: String = "",
        ) : RightConfiguration()

        /**
         * Switch, Checkbox and RadioButton all wrap the same ToggleControlData, so the subclass
         * alone decides which control is used for the right side.
         */
        data class Switch(
            val data: ToggleControlData
        ) : RightConfiguration()

        data class Checkbox(
            val data: ToggleControlData
        ) : RightConfiguration()

        data class RadioButton(
            val data: ToggleControlData
        ) : RightConfiguration()
    }
}
