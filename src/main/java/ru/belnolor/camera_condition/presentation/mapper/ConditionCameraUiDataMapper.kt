/*
 * Turns serialized hint and button payloads into the camera screen's description and action UI
 * data. Each method deserializes its payload through the shared FieldSerializer, casts the result
 * to the expected DTO, then fills the UI model. The button path also runs the DTO through
 * ButtonDtoMapper to get a style, which ActionButtonStyleMapper converts for the camera.
 */
package ru.belnolor.camera_condition.presentation.mapper

import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.network.entity.toUrl
import ru.belnolor.util.android.data.toCharSequenceString

internal class ConditionCameraUiDataMapper(
    private val fieldSerializer: FieldSerializer,
    private val actionButtonStyleMapper: ActionButtonStyleMapper,
    private val buttonDtoMapper: ButtonDtoMapper
) {

    fun mapHintToDescription(hintPayload: SerializedField): CameraDescriptionUiData {
        // The cast throws ClassCastException if the payload holds anything other than a HintDto.
        val hint = fieldSerializer.deserialize(hintPayload) as HintDto
        // The title is left empty and a null subtitle becomes an empty string, so only the hint's
        // subtitle is shown.
        return CameraDescriptionUiData(title = "", subTitle = hint.subtitle ?: "")
    }

    fun mapButtonToActionUiData(buttonPayload: SerializedField): CameraActionUiData {
        val button = fieldSerializer.deserialize(buttonPayload) as ButtonItemDto
        // Only the style of the mapped block is used; title, subtitle and icon are read straight
        // from the DTO.
        val style = buttonDtoMapper.toUiBlock(button).style
        return CameraActionUiData(
            title = button.title.orEmpty().toCharSequenceString(),
            subTitle = button.subTitle.orEmpty().toCharSequenceString(),
            icon = Icon.Url(
                url = button.iconUrl.toUrl(),
                width = Sizes.iconSize(),
                height = Sizes.iconSize()
            ),
            style = actionButtonStyleMapper.mapStyle(style)
        )
    }

}
