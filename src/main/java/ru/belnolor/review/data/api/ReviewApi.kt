/*
 * Declares the Retrofit endpoints for the car inspection screen as suspend functions, so each call
 * must run in a coroutine and either returns the parsed body or throws on failure.
 */
package ru.belnolor.review.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.review.data.dto.ReviewPhotoUploadResponse
import ru.belnolor.review.data.dto.ReviewProblemsResponse
import ru.belnolor.review.data.dto.ReviewSendProblemsBody
import ru.belnolor.review.data.dto.StartRideRequest
import ru.belnolor.review.data.dto.StartRideResponse

/**
 * Вызовы бэка для экрана "Осмотр автомобиля".
 * */
interface ReviewApi {

    @POST("api/v3/car-taken")
    suspend fun startRide(@Body requestBody: StartRideRequest): StartRideResponse

    /**
     * The same rentStage string fills the path segment here and in getProblems, so sending and
     * reading problems for one stage hit one URL.
     */
    @POST("api/v2/problems/{rentStage}")
    suspend fun sendProblems(
        @Path("rentStage") rentStage: String,
        @Body requestBody: ReviewSendProblemsBody
    ): BaseResponse

    @POST("api/v2/problems/photos")
    suspend fun uploadPhotos(@Body body: MultipartBody): ReviewPhotoUploadResponse

    @GET("api/v2/problems/{rentStage}")
    suspend fun getProblems(@Path("rentStage") rentStage: String): ReviewProblemsResponse
}
