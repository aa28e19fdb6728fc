package ru.belnolor.fos.data.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.belnolor.fos.data.api.request.LoadDiffsRequest
import ru.belnolor.fos.data.api.request.LoadMessagesRequest
import ru.belnolor.fos.data.api.response.ChatsResponse
import ru.belnolor.fos.data.api.response.MessagesResponse
import ru.belnolor.fos.data.dto.ChatInfoDto
import ru.belnolor.fos.data.dto.MessagesDiffDto

/**
 * Retrofit API для чата
 */
interface ChatApi {

    /**
     * Получение списка чатов
     */
    @GET("v1/chats")
    suspend fun loadChats(
        @Query("status") status: String? = null,
        @Query("fromId") fromId: String? = null,
        @Query("limit") limit: Int? = 20,
        @Query("sort") sort: String? = null
    ): ChatsResponse

    /**
     * Загрузка размеченной переписки
     */
    @POST("v1/chats/{chatUuid}/messages")
    suspend fun loadMessages(
        @Path("chatUuid") chatUuid: String,
        @Body body: LoadMessagesRequest
    ): MessagesResponse

    /**
     * Получение данных чата по UUID
     */
    @GET("v1/chats/{chatUuid}")
    suspend fun getChat(@Path("chatUuid") chatUuid: String): ChatInfoDto

    /**
     * Получение данных первичного чата
     */
    @GET("v1/chats/initial")
    suspend fun getInitialChat(): ChatInfoDto

    /**
     * Получение разметки первичного чата
     */
    @GET("v1/chats/initial/messages")
    suspend fun getInitialMessages(): MessagesResponse

    /**
     * Получение изменений в чате
     */
    @POST("v1/chats/{chatUuid}/messages/diffs")
    suspend fun loadMessageDiffs(
        @Path("chatUuid") chatUuid: String,
        @Body body: LoadDiffsRequest
    ): MessagesDiffDto

    /**
     * Выполнение действия в сообщении
     */
    @PUT("v1/chats/{chatUuid}/messages/{messageUuid}")
    suspend fun updateMessage(
        @Path("chatUuid") chatUuid: String,
        @Path("messageUuid") messageUuid: String,
        @Body body: MultipartBody
    ): Response<Any>

    /**
     * Загрузка файла по URL
     */
    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
