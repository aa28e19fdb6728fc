/*
 * Declares the Retrofit story endpoints: one fetches the whole list and one reports a single story
 * as viewed, with its id placed in the URL path.
 */
package ru.belnolor.tutorial.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.tutorial.data.dto.StoriesResponse

interface TutorialApi {

    @GET("api/v1/stories")
    suspend fun getStories(): StoriesResponse

    @POST("api/v1/stories/{id}/view")
    suspend fun viewStory(@Path("id") id: String): BaseResponse

    companion object
}
