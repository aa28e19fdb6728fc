/*
 * Retrofit endpoint that loads the in-app story targeting payload through a suspend GET call.
 */
package ru.belnolor.stories.data.api

import retrofit2.http.GET

import ru.belnolor.stories.data.dto.InAppStoryResponse

interface InAppStoriesApi {

    @GET("api/v1/inappstory")
    suspend fun fetchInAppStory(): InAppStoryResponse

    companion object
}
