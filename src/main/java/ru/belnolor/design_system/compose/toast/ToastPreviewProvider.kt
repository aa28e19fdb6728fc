/*
 * Supplies a fixed sequence of sample toasts to Compose previews, one rendered preview per
 * element, covering all three ToastUiData variants. The entries exercise plain text, text carrying
 * inline font-color markup and non-breaking spaces, a start icon with a tint, an action button
 * with a text label or with a loader in its left slot, an icon action with a click or a close
 * handler, and very long title and subtitle strings for checking height and wrapping. Every
 * element is built eagerly when the provider is created, because sequenceOf receives its items as
 * ready arguments.
 */
package ru.belnolor.design_system.compose.toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Preview tooling creates this provider and feeds each value to a preview function whose parameter
 * is of type ToastUiData.
 */
class ToastPreviewProvider : PreviewParameterProvider<ToastUiData> {

    /**
     * Seven entries in this order: Information, Information, ActionButton, ActionButton,
     * ActionIcon, Information, ActionIcon. The first ActionIcon leaves iconStart at its null
     * default while the last one sets it, so previews show an icon action both with and without a
     * start icon. The two long-text entries reuse the same paragraph for both title and subtitle.
     */
    override val values: Sequence<ToastUiData> = sequenceOf(
        ToastUiData.Information(
            title = "Information Toast",
            subtitle = "С информацией",
            iconStart = ComponentIcon.Image.Drawable(iconRes = R.drawable.ic_toast_default),
        ),
        ToastUiData.Information(
            title = "<font color=\"#FFA01A\">Нет интернета</font>",
            subtitle = "<font color=\"#FFFF00\">Проверь соединение с\u00a0интернетом</font>",
            iconStart = ComponentIcon.Image.Drawable(
                iconRes = R.drawable.ic_toast_no_internet,
                colors = ColorParams(
                    iconTint = Color.Companion.g().toArgb(),
                ),
            ),
        ),
        ToastUiData.ActionButton(
            title = "Action Button Toast",
            subtitle = "С кнопкой",
            iconStart = ComponentIcon.Image.Drawable(iconRes = R.drawable.ic_toast_default),
            buttonUiData = InvertButtonUiData.Small(
                TextConfiguration = ButtonUiData.TextConfiguration("Action"),
            ),
        ),
        ToastUiData.ActionButton(
            title = "Action Button Toast Loading",
            subtitle = "Отображение лоадера в кнопке",
            iconStart = ComponentIcon.Image.Drawable(iconRes = R.drawable.ic_toast_default),
            buttonUiData = InvertButtonUiData.Small(
                LeftConfiguration = ButtonUiData.LeftConfiguration.Loader,
            ),
        ),
        ToastUiData.ActionIcon(
            title = "Выбранное время накладывается на\u00a0аренду BMW",
            subtitle = "Ты можешь начать поездку Надолго позже, но время и стоимость останутся прежними.",
            uiAction = CommonUiActions.Click(),
        ),
        ToastUiData.Information(
            title = "Высота компонента зависит от количества контента." +
                "Текст в тосте должен быть кратким и информативным." +
                " Максимальное количество строк для заголовка 2, для описания — 2." +
                " Заголовок до 60 символов, описание до 80.",
            subtitle = "Высота компонента зависит от количества контента." +
                "Текст в тосте должен быть кратким и информативным." +
                " Максимальное количество строк для заголовка 2, для описания — 2." +
                " Заголовок до 60 символов, описание до 80.",
            iconStart = ComponentIcon.Image.Drawable(iconRes = R.drawable.ic_toast_default),
        ),
        ToastUiData.ActionIcon(
            title = "Высота компонента зависит от количества контента." +
                "Текст в тосте должен быть кратким и информативным. " +
                "Максимальное количество строк для заголовка 2, для описания — 2." +
                " Заголовок до 60 символов, описание до 80.",
            subtitle = "Высота компонента зависит от количества контента." +
                "Текст в тосте должен быть кратким и информативным. " +
                "Максимальное количество строк для заголовка 2, для описания — 2." +
                " Заголовок до 60 символов, описание до 80.",
            iconStart = ComponentIcon.Image.Drawable(iconRes = R.drawable.ic_toast_default),
            uiAction = CommonUiActions.Close,
        ),
    )
}
