/*
 * Describes a car option with an icon, a title, a background, an arrow colour and an optional
 * action. Text and Label carry exactly the same fields, so only their type tells them apart.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The fields are open so each data subclass can override them in its constructor; equals and copy
 * then cover all six values.
 */
sealed class CarOptionUiData(
    open val id: String,
    open val iconUrl: String,
    open val title: CharSequence,
    open val backgroundParams: DrawableParams,
    open val arrowColorParams: ColorParams,
    open val action: UiBlockAction?,
) : UiData {

    data class Text(
        override val id: String,
        override val iconUrl: String,
        override val title: CharSequence,
        override val backgroundParams: DrawableParams,
        override val arrowColorParams: ColorParams,
        override val action: UiBlockAction?,
    ) : CarOptionUiData(id, iconUrl, title, backgroundParams, arrowColorParams, action)

    data class Label(
        override val id: String,
        override val iconUrl: String,
        override val title: CharSequence,
        override val backgroundParams: DrawableParams,
        override val arrowColorParams: ColorParams,
        override val action: UiBlockAction?,
    ) : CarOptionUiData(id, iconUrl, title, backgroundParams, arrowColorParams, action)

    /**
     * The key is the id alone, so two options with the same id and different titles share one key.
     */
    override val itemKey: String get() = id
}
