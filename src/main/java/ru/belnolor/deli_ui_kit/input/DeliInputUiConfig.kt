package ru.belnolor.deli_ui_kit.input

import androidx.annotation.DrawableRes

/**
 * @param topHintAllowed отображается хинт сверху, пока нет ввода
 * @param bottomErrorAllowed отображается ошибка снизу
 * @param clearActionAllowed показывать кнопку-крест для очистки инпута
 */
data class DeliInputUiConfig(
    val topHintAllowed: Boolean,
    val bottomErrorAllowed: Boolean,
    val clearActionAllowed: Boolean,
    val inputType: Int,
    @DrawableRes val cursorDrawableRes: Int
)
