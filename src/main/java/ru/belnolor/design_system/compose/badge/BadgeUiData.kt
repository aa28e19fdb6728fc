package ru.belnolor.design_system.compose.badge

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Данные для отображения бейджа.
 *
 * @property title - текст внутри бейджа.
 * @property titleColor - цвет текстового содержимого.
 * @property icon - опциональная иконка, которая может быть расположена [IconGravity.START] или [IconGravity.END] относительно текста.
 * @property iconGravity - расположение иконки.
 * @property backgroundColor - цвет фона бейджа.
 */
@Immutable
data class BadgeUiData(
    val title: String?,
    val titleColor: Color? = null,
    val icon: ComponentIcon.Image? = null,
    val iconGravity: IconGravity = IconGravity.START,
    val backgroundColor: Color? = null,
) {

    /**
     * START places the icon before the title and END after it; with no icon the value has no
     * effect.
     */
    enum class IconGravity { START, END }
}
