/*
 * Creates the LongRentApi implementation by passing its interface class to the supplied Retrofit
 * instance, which generates the network calls.
 */
package ru.belnolor.rents_long.utils

import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.util.domain.ResourceManager

internal class LongRentApiProvider {

    fun provideLongRentApi(
        retrofit: Retrofit,
        resourceManager: ResourceManager,
        json: Json
    ): LongRentApi {

        return retrofit.create(LongRentApi::class.java)
    }
}
