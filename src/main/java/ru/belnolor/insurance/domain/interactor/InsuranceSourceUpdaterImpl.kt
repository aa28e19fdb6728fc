/*
 * Rewrites the source name stored in a list item's tap payload. The payload is deserialized, its
 * sourceName is replaced, and the result is serialized back into a copy of the item. A non-tap
 * action, a missing payload or any failure returns the original block unchanged.
 */
package ru.belnolor.insurance.domain.interactor

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.insurance.InsurancePayloadData
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.insurance.domain.mapper.InsuranceSourceUpdater

class InsuranceSourceUpdaterImpl(
    private val fieldSerializer: FieldSerializer,
) : InsuranceSourceUpdater {

    override fun updateSource(uiBlock: SduiListItemUiBlock, sourceName: String): UiBlock {
        val action = uiBlock.controlUiBlockAction
        if (action !is ControlUiBlockAction.Tap) return uiBlock
        val payload = action.additionalPayload ?: return uiBlock

        return runCatching {
            // A payload of another type throws ClassCastException here, and runCatching turns that
            // into returning the original block.
            val insurancePayloadData: InsurancePayloadData = fieldSerializer.deserialize(payload) as InsurancePayloadData
            val updatedInsurancePayloadData = insurancePayloadData.copy(sourceName = sourceName)
            val updatedPayload = fieldSerializer.serialize(updatedInsurancePayloadData)
            val updatedAction = action.copy(additionalPayload = updatedPayload)
            uiBlock.copy(controlUiBlockAction = updatedAction)
        }.getOrDefault(uiBlock)
    }
}
