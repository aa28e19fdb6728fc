/*
 * Builds a Koin module that binds TimeRepository to an implementation backed by a Retrofit-created
 * TimeApi.
 */
package ru.belnolor.time.di

import org.koin.dsl.module

import retrofit2.Retrofit

import ru.belnolor.time.data.api.TimeApi
import ru.belnolor.time.data.repo.TimeRepository
import ru.belnolor.time.data.repo.TimeRepositoryImpl

object TimeFeatureApiModule {

    fun createModule() = module {
        single<TimeRepository> {
            // A Retrofit instance must be resolvable from Koin when this single is first created.
            TimeRepositoryImpl(get<Retrofit>().create(TimeApi::class.java))
        }
    }
}
