/*
 * Builds the Gson factory that reads a JSON pin open action as one PoiOpenActionDto subclass.
 */
package ru.belnolor.poi.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.poi.data.dto.PoiOpenActionDto

internal object PoiPinOpenActionAdapterProvider {

    fun buildAdapterFactory(): RuntimeTypeAdapterFactory<PoiOpenActionDto> {
        // Each label, such as "showInfo", picks one subclass, so a new subclass needs its own
        // registration line here.
        return RuntimeTypeAdapterFactory.of(PoiOpenActionDto::class.java)
            .registerSubtype(PoiOpenActionDto.Story::class.java, "story")
            .registerSubtype(PoiOpenActionDto.ShowInfo::class.java, "showInfo")
            .registerSubtype(PoiOpenActionDto.Empty::class.java, "empty")
    }

}
