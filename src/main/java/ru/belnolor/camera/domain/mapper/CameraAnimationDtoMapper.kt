/*
 * Converts an optional serialized animation payload into the camera's animation entities. It
 * deserializes the payload through the injected FieldSerializer and copies the DTO's common and
 * car sections into two entries. A private hint converter fills in empty strings wherever data is
 * absent.
 */
package ru.belnolor.camera.domain.mapper

import ru.belnolor.camera.data.CameraAnimationDto
import ru.belnolor.camera.domain.entity.CameraAnimationType
import ru.belnolor.camera.domain.entity.CameraHint
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.util.extensions.orZeroInt

class CameraAnimationDtoMapper(
    private val fieldSerializer: FieldSerializer
) {

    fun mapAnimations(
        animationPayload: SerializedField?
    ): List<CameraAnimationType> =
        when (animationPayload) {
            // A missing payload yields one Empty entry, so the returned list is never empty.
            null -> listOf(CameraAnimationType.Empty)
            else -> (fieldSerializer.deserialize(animationPayload) as CameraAnimationDto).run {
                listOf(
                    CameraAnimationType.Common(
                        id = common.toString(),
                        animationTitle = common.title.orEmpty(),
                        cycles = common.cycles.orZeroInt(),
                        hint = common.hint.mapHint()
                    ),
                    CameraAnimationType.Car(
                        id = car.toString(),
                        animationTitle = car.title.orEmpty(),
                        cycles = car.cycles.orZeroInt(),
                        hint = car.hint.mapHint()
                    )
                )
            }
        }


    /**
     * A null hint, or null fields inside it, become empty strings rather than nulls.
     */
    private fun HintDto?.mapHint() =
        CameraHint(
            title = this?.title.orEmpty(),
            subtitle = this?.subtitle.orEmpty()
        )
}
