/*
 * Supplies sample data for Compose previews: a single list of seven ListItemUiData rows that all
 * share the same start icon. Each row shows a different combination. There is a long title with a
 * subtitle, a long title with a text-and-icon end, a subtitle with its own icon and a group of
 * three badges, a counter with a checked switch, a notification counter badge of 5, a checked
 * radio button and an unchecked checkbox. Rows that set no rightConfiguration show how a row looks
 * with the constructor's default end side.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The provider's type is the whole list, so a preview that takes this parameter receives all seven
 * rows together as one value rather than one row per preview.
 */
class ListItemGroupPreviewProvider : PreviewParameterProvider<List<ListItemUiData>> {

    /**
     * The getter builds a fresh sequence on each read, and sequenceOf holds exactly one list, so
     * the preview tooling produces one preview instance. Another listOf added here would give a
     * second instance, and the rows inside each list keep the order they are written in.
     */
    override val values: Sequence<List<ListItemUiData>>
        get() = sequenceOf(
            listOf(
                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок длинный длинный длинный",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок"),
                    )
                ),
                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок длинный длинный длинный",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок")
                    ),
                    rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                        icon = ComponentIcon.Image.Drawable(R.drawable.list_item_end_icon),
                        title = "Title"
                    ),
                ),


                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок", icon = ComponentIcon.Image.Drawable(R.drawable.list_item_subtitle_icon), badges = BadgeGroupUiData(
                            listOf(
                                BadgeUiData("Скидка 5%"),
                                BadgeUiData("Скидка 10%"),
                                BadgeUiData("Скидка 20%"),
                            )
                        ))
                    )
                ),

                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок",
                        counter = "9",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок")
                    ),
                    rightConfiguration = ListItemUiData.RightConfiguration.Switch(
                        uiData = ToggleControlData(isChecked = true)
                    )
                ),

                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок"),
                        badge = BadgeNotificationData.Counter(number = 5)
                    ),
                ),

                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок")
                    ),
                    rightConfiguration = ListItemUiData.RightConfiguration.RadioButton(
                        uiData = ToggleControlData(isChecked = true)
                    )
                ),

                ListItemUiData(
                    iconStart = ComponentIcon.Image.Drawable(R.drawable.list_item_start_icon),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = "Заголовок",
                        subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = "Подзаголовок")
                    ),
                    rightConfiguration = ListItemUiData.RightConfiguration.Checkbox(
                        uiData = ToggleControlData(isChecked = false)
                    )
                ),
            )
        )
}
