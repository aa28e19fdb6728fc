/*
 * Turns an HTTP response into an Event, returning null for a 204 status or an empty body.
 */
package ru.belnolor.fos.data.mapper

import retrofit2.Response
import ru.belnolor.fos.data.dto.EventDto
import ru.belnolor.fos.domain.entity.Event

class EventDtoMapper {

    fun map(response: Response<*>): Event? {
        return if (response.code() != 204) {
            val dto = response.body() as EventDto?
            if (dto != null) {
                val type = dto.type?.name ?: "UNKNOWN"
                // valueOf throws IllegalArgumentException for a name Event.Type lacks, including
                // UNKNOWN when type is null.
                Event(type = Event.Type.valueOf(type))
            } else null
        } else {
            null
        }
    }

}
