/*
 * Supplies Compose preview tooling with a fixed set of nine ListItemUiData samples, so each list
 * item variant can be rendered side by side. Every sample uses the same leading icon and a left
 * title with a subtitle. They differ in which optional part is set: a text-and-icon trailing
 * element, a subtitle badge group (three badges, two badges or an empty list), a counter string, a
 * notification badge, or a switch, radio button or checkbox on the right. The preview tool reads
 * values and renders one preview per element.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ComponentIcon

internal class ListItemPreviewProvider : PreviewParameterProvider<ListItemUiData> {

    /**
     * Declared with a getter, so every read builds a fresh sequence and new data objects instead
     * of reusing them. The first two samples use a longer title, and the second puts a
     * text-and-icon element beside it. The third adds a subtitle icon and three badges; its middle
     * badge passes icon = null explicitly and sets its own background color. The fourth passes
     * emptyList() to show a badge group holding no badges. The last three set the Switch and
     * RadioButton to true and the Checkbox to false.
     */
    override val values: Sequence<ListItemUiData> get() = sequenceOf(
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок длинный длинный длинный",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок")
            )
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок длинный длинный длинный",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок"),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.h),
                text = "Title"
            ),
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок", ComponentIcon.Image.Drawable(R.drawable.x), BadgeGroupUiData(
                    listOf(
                        BadgeUiData(text = "Скидка 5%"),
                        BadgeUiData(text = "Скидка 10%", icon = null, backgroundColor = Color.k()),
                        BadgeUiData(text = "Скидка 20%")
                    )
                )),
            ),
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                    "Подзаголовок c пустым списком Badge.",
                    badges = BadgeGroupUiData(emptyList())
                ),
            ),
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                    "Подзаголовок",
                    badges =
                        BadgeGroupUiData(
                            listOf(
                                BadgeUiData(text = "-5%", backgroundColor = Color.g()),
                                BadgeUiData(text = "-10%", backgroundColor = Color.k())
                            )
                        )
                ),
            ),
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок"),
                counter = "9"
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.Switch(ToggleControlData(true))
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок"),
                badge = BadgeNotificationData.Counter(5),
            ),
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration("Заголовок",
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок"),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.RadioButton(ToggleControlData(true))
        ),
        ListItemUiData(
            iconData = ComponentIcon.Image.Drawable(R.drawable.D),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = "Заголовок",
                subtitle = ListItemUiData.LeftConfiguration.Subtitle("Подзаголовок"),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.Checkbox(ToggleControlData(false))
        )
    )
}
