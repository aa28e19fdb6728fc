/*
 * Suspending Retrofit endpoints, marked deprecated, for filters, car highlighting, options, styles
 * and models, plus moving a car; each method makes one HTTP call and returns its response DTO.
 */
package ru.belnolor.cars.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.cars.data.dto.CarFiltersResponse
import ru.belnolor.cars.data.dto.CarModelsResponse
import ru.belnolor.cars.data.dto.CarOptionsResponse
import ru.belnolor.cars.data.dto.CarStylesResponse
import ru.belnolor.cars.data.dto.CarsHighlightRequest
import ru.belnolor.cars.data.dto.CarsHighlightResponse
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.response.BaseResponse

@Deprecated("")
interface CarsApiOld {

    @GET("api/v2/filter")
    suspend fun getFilters(): CarFiltersResponse

    @POST("api/v2/cars/highlight")
    suspend fun highlightCars(@Body request: CarsHighlightRequest): CarsHighlightResponse

    @GET("api/v1/options")
    suspend fun getOptions(): CarOptionsResponse

    @GET("api/v1/cars/styles")
    suspend fun getStyles(): CarStylesResponse

    @GET("api/v4/cars/models")
    suspend fun getModels(): CarModelsResponse

    /**
     * carId is substituted into the path and the LatLonDto becomes the request body; the reply is
     * a generic BaseResponse.
     */
    @POST("api/dev/cars/{carId}/move")
    suspend fun moveCar(
        @Path("carId") carId: String,
        @Body request: LatLonDto
    ): BaseResponse

}
