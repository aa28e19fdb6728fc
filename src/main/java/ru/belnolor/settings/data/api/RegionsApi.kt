/*
 * Declares the Retrofit calls that list regions and submit the user's chosen region.
 */
package ru.belnolor.settings.data.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.settings.data.dto.regions.RegionsResponse

interface RegionsApi {

    @GET("api/v1/regions")
    suspend fun getRegions(): RegionsResponse

    /**
     * The region id is sent as a url-encoded form field under a bracketed form key, not as JSON.
     */
    @FormUrlEncoded
    @POST("api/v1/change-region")
    suspend fun changeRegion(
        @Field("ChangeRegionForm[region_id]") id: String
    ): BaseResponse

    companion object

}
