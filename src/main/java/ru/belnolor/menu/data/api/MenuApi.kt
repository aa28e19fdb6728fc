/*
 * Declares the Retrofit suspending GET request that loads the menu response.
 */
package ru.belnolor.menu.data.api

import retrofit2.http.GET
import ru.belnolor.menu.data.dto.MenuResponseDto

internal interface MenuApi {

    @GET("api/v1/menu")
    suspend fun getMenu(): MenuResponseDto

}
