/*
 * Retrofit interface that fetches the demo-modules response from a URL supplied by the caller.
 */
package ru.belnolor.demo_modules.data.api

import retrofit2.http.GET
import retrofit2.http.Url
import ru.belnolor.demo_modules.data.dto.DemoModulesResponse

interface DemoModulesApi {

    @GET
    suspend fun fetchModules(@Url url: String): DemoModulesResponse
}
