/*
 * Retrofit service with two suspending calls: a GET that reads duplicate-account info and a POST,
 * sent without a request body, that starts the merge.
 */
package ru.belnolor.account_merge.data.api

import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.account_merge.data.dto.AccountDuplicatesResponse
import ru.belnolor.account_merge.data.dto.MergeAccountDuplicatesResponse

interface MergeAccountApi {

    @GET("api/v1/profile/duplicate")
    suspend fun getAccountDuplicates(): AccountDuplicatesResponse

    @POST("api/v1/profile/duplicate/merge")
    suspend fun mergeAccountDuplicates(): MergeAccountDuplicatesResponse
}
