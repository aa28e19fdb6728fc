package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.SerializedField

/**
 * Pairs a payable entity with an optional action block and an optional serialized payload; both
 * may be absent.
 */
data class PayInfo(
    val entityId: String,
    val title: String,
    val actionBlock: UiBlockAction?,
    val partsPayParamsPayload: SerializedField?,
) {
    // Only an Ok action carries data; any other action yields null
    val okActionData: String?
        get() = (actionBlock as? UiBlockAction.Ok)?.params
}
