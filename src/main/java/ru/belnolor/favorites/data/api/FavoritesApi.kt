/*
 * Declares the suspending Retrofit endpoints for a profile's favorite addresses. It lists, deletes
 * by id and adds them, all under one base path, and each call returns a response DTO built on
 * BaseResponse.
 */
package ru.belnolor.favorites.data.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.favorites.data.dto.AddFavoriteAddressRequestDto
import ru.belnolor.favorites.data.dto.FavoriteAddressResponseDto
import ru.belnolor.favorites.data.dto.FavoriteAddressesResponse

interface FavoritesApi {

    @GET("api/v4/profile/favorite-address")
    suspend fun fetchFavoriteAddresses(): FavoriteAddressesResponse

    /**
     * The id string fills the {id} path segment.
     */
    @DELETE("api/v4/profile/favorite-address/{id}")
    suspend fun deleteFavoriteAddress(@Path("id") id: String): BaseResponse

    @POST("api/v4/profile/favorite-address")
    suspend fun addFavoriteAddress(
        @Body body: AddFavoriteAddressRequestDto
    ): FavoriteAddressResponseDto
}
