/*
 * Registers the feature's Retrofit API as a singleton created from the Retrofit instance already
 * in the container.
 */
package ru.belnolor.restrictions.di.dependencies

import org.koin.core.module.Module
import retrofit2.Retrofit
import retrofit2.create
import ru.belnolor.restrictions.data.api.RestrictionsApi

internal object DomainDependencies {
    fun define(module: Module) = with(module) {
        single(definition = {
            val baseRetrofit = get<Retrofit>()
            baseRetrofit.create<RestrictionsApi>()
        })
    }
}
