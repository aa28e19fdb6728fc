package ru.belnolor.details.domain.entity

import ru.belnolor.core_entity.entity.sdui.action.UnifiedAction

/**
 * What the details sheet reports to the screen that opened it: an action the user tapped, or that
 * the sheet was closed.
 */
sealed interface DetailsActionResult {

    data class Action(val action: UnifiedAction) : DetailsActionResult

    object Close : DetailsActionResult
}
