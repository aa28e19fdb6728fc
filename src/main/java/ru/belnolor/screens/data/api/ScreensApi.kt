/*
 * Retrofit endpoint that loads actions for a named screen. Retrofit leaves out the infoModuleId
 * query when it is null, and the response may be null.
 */
package ru.belnolor.screens.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.belnolor.screens.data.dto.ScreenActionsResponse

interface ScreensApi {

    @GET("api/v1/screen/{name}/action")
    suspend fun fetchActions(
        @Path("name") name: String,
        @Query("infoModuleId") infoModuleId: String?
    ): ScreenActionsResponse?
}
