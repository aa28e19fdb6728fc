/*
 * Adds the rating feature's data-layer bindings to a Koin module supplied by the caller. The
 * interactor and its DTO mapper are rebuilt on each lookup, and the events object is shared.
 */
package ru.belnolor.profile_rating.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.profile_rating.data.analytics.ProfileRatingEvents
import ru.belnolor.profile_rating.data.interactor.ProfileRatingInteractor
import ru.belnolor.profile_rating.data.mapper.ProfileRatingDtoMapper

internal object DomainDependencies {

    fun registerDependencies(module: Module) = module.run {
        // Koin runs this lambda only when an instance is requested, so the mapper binding can be
        // declared after the binding that needs it.
        factory<ProfileRatingInteractor> {
            ProfileRatingInteractor(
                api = get(),
                dtoMapper = get(),
            )
        }
        factory<ProfileRatingDtoMapper> {
            ProfileRatingDtoMapper(
                actionDtoMapper = get(),
                buttonDtoMapper = get(),
                moduleDtoMapper = get(),
                commonProfileRatingDtoMapper = get(),
                badgeDtoMapper = get(),
            )
        }
        // With single, every consumer, including the details view model, gets the same
        // ProfileRatingEvents instance.
        single<ProfileRatingEvents> { ProfileRatingEvents() }
    }
}
