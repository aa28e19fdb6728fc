package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.sdui.SduiButton

/**
 * A button of a sheet: either an mApi action button or a server-driven (SDUI) button.
 */
sealed class CompositeButton {

    data class MApi(val block: ActionButtonUiBlock) : CompositeButton() {
        fun toApi(): ActionButtonUiBlock = block
    }

    data class Sdui(val button: SduiButton) : CompositeButton()
}

fun List<Any?>.toApiButtons() =
    filterIsInstance<CompositeButton.MApi>().map(CompositeButton.MApi::toApi)
