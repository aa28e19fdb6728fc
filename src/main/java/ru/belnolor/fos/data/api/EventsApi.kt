package ru.belnolor.fos.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import ru.belnolor.fos.data.api.request.MarkLastReadRequest
import ru.belnolor.fos.data.dto.EventDto

/**
 * Retrofit API для Событий
 */
interface EventsApi {

    /**
     * Получение последнего события
     */
    @GET("v1/chats/{chatUuid}/events/last")
    suspend fun getLastEvent(@Path("chatUuid") chatUuid: String): Response<EventDto?>

    /** Помечаем последнее прочитанное событие */
    @PUT("v1/chats/{chatUuid}/read")
    suspend fun markLastRead(
        @Path("chatUuid") chatUuid: String,
        @Body lastReadRequest: MarkLastReadRequest
    ): Response<Any>
}
