/*
 * Builds a Gson runtime type adapter factory that decodes a pin position into the Map or Overlay
 * subtype picked by its "map" or "overlay" label.
 */
package ru.belnolor.poi.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.poi.data.dto.PoiListItemDto

internal object PoiPinAdapterProvider {

   fun createAdapterFactory(): RuntimeTypeAdapterFactory<PoiListItemDto.Pin.Position> {
      return RuntimeTypeAdapterFactory
         .Companion
         .of(PoiListItemDto.Pin.Position::class.java)
         .registerSubtype(PoiListItemDto.Pin.Position.Map::class.java, "map")
         .registerSubtype(PoiListItemDto.Pin.Position.Overlay::class.java, "overlay")
   }
}
