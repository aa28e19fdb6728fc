/*
 * Declares the Koin bindings that wire the rating feature's API, DTO mappers, repository,
 * interactor and detail UI mappers. The API and the interactor are singles, so each is shared
 * within one Koin application, while every other binding is a factory that builds a fresh object
 * on each lookup. Because createdAtStart is false, nothing is constructed until it is first
 * requested.
 */
package ru.belnolor.rating.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.rating.data.api.RatingApi
import ru.belnolor.rating.data.interactor.RatingInteractorImpl
import ru.belnolor.rating.data.mapper.RatingDescriptionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDestinationDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailActionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailProgressDtoMapper
import ru.belnolor.rating.data.mapper.RatingDtoMapper
import ru.belnolor.rating.data.mapper.RatingGoalDtoMapperImpl
import ru.belnolor.rating.data.repo.RatingRepoImpl
import ru.belnolor.rating.domain.interactor.RatingInteractor
import ru.belnolor.rating.domain.repo.RatingRepo
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementUiMapper
import ru.belnolor.rating.presentation.details.mapper.RatingChangeUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailDescriptionUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailItemsUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalDetailUiDataMapper

object RatingFeatureApiModule {

    fun createModule(): Module = module(createdAtStart = false) {
        // Requires a Retrofit definition in the same Koin application; the service proxy is
        // created once and then reused.
        single<RatingApi> { get<Retrofit>().create(RatingApi::class.java) }

        factory<RatingGoalDetailUiDataMapper> {
            RatingGoalDetailUiDataMapper(get(), get(), get())
        }

        factory<RatingChangeUiDataMapper> {
            // RatingAchievementUiMapper is constructed inline, so it bypasses Koin and cannot be
            // replaced through the graph.
            RatingChangeUiDataMapper(get(), RatingAchievementUiMapper())
        }
        factory<RatingAchievementDetailUiDataMapper> {
            // The description mapper here is built inline rather than taken from its factory
            // below, so it is a separate instance.
            RatingAchievementDetailUiDataMapper(get(), RatingDetailDescriptionUiDataMapper(get()), get())
        }

        factory<RatingDetailItemsUiDataMapper> { RatingDetailItemsUiDataMapper(get(), get()) }

        factory<RatingDetailDescriptionUiDataMapper> { RatingDetailDescriptionUiDataMapper(get()) }

        factory<RatingDetailActionDtoMapper> { RatingDetailActionDtoMapper(RatingDestinationDtoMapper()) }

        factory<RatingDescriptionDtoMapper> { RatingDescriptionDtoMapper() }

        factory<RatingDetailDtoMapper> {
            RatingDetailDtoMapper(get(), RatingDetailProgressDtoMapper())
        }

        factory<RatingGoalDtoMapper> {
            // RatingDescriptionDtoMapper is made inline, even though a factory for it is declared
            // above.
            RatingGoalDtoMapperImpl(get(), RatingDescriptionDtoMapper(), get())
        }

        factory<RatingRepo> { RatingRepoImpl(get(), RatingDtoMapper(get(), get())) }

        // Because the interactor is a single, it resolves its RatingRepo only once and keeps that
        // repository instance for the life of the Koin application.
        single<RatingInteractor> { RatingInteractorImpl(get()) }
    }
}
