/*
 * Supplies sample bar states to Compose previews. The samples are a primary Content with and
 * without a subtitle, a secondary Content with a refresh icon, and a Loader of each button type.
 */
package ru.belnolor.rents_long.ui.common.bottom_button

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R

class BottomButtonBarPreviewProvider : PreviewParameterProvider<BottomButtonBarUiData> {

    /**
     * Because this is a getter, each access builds a new sequence of new instances.
     */
    override val values: Sequence<BottomButtonBarUiData> get() = sequenceOf(
        BottomButtonBarUiData.Content("Выбрать тариф", subtitle = "от 34 200 ₽ за 6 дней • до 300 км"),
        BottomButtonBarUiData.Content("Оплатить 5 200₽"),
        BottomButtonBarUiData.Content("Далее"),
        BottomButtonBarUiData.Content(
            title = "Обновить",
            type = BottomButtonBarUiData.ButtonType.Secondary,
            icon = ComponentIcon.Image.Drawable(R.drawable.ic_refresh),
        ),
        BottomButtonBarUiData.Loader(BottomButtonBarUiData.ButtonType.Primary),
        BottomButtonBarUiData.Loader(BottomButtonBarUiData.ButtonType.Secondary),
    )
}
