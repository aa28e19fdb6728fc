/*
 * Maps domain car info entries one to one, in order, into CarInfoUiData rows with a URL image
 * icon, keeping the title and the nullable subtitle as they are.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.common.data.CarInfoUiData
import ru.belnolor.rents_long_api.domain.entity.common.CarInfo

class CarInfoUiMapper {

    fun mapCarInfos(data: List<CarInfo>): List<CarInfoUiData> {
        return data.map {
             CarInfoUiData(
                icon = ComponentIcon.Image.Url(it.imageUrl.nullToEmpty()),
                title = it.title,
                subtitle = it.subtitle
            )
        }
    }
}
