/*
 * Creates a per-screen Koin module whose only definition is the rating-changes ViewModel, with the
 * given start params captured in the lambda. Apart from the UI and DTO mappers, every dependency
 * is taken from modules that are already loaded; those two mappers are constructed inline for this
 * ViewModel alone.
 */
package ru.belnolor.profile_rating.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.profile_rating.data.mapper.ProfileRatingChangesDtoMapper
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.presentation.rating_changes.RatingChangesViewModel
import ru.belnolor.profile_rating.presentation.rating_changes.mapper.RatingChangesUiDataMapper

public object RatingChangesFeatureModule {

    public fun createModule(startParams: RatingChangesStartParams): Module =
        module(createdAtStart = false) {
            registerDefinitions(
                startParams = startParams,
                module = this
            )
        }

    private fun registerDefinitions(startParams: RatingChangesStartParams, module: Module) {
        module.apply {
            // This is a factory, so each resolution builds a new ViewModel with new inline
            // mappers, while it shares whatever singletons the graph returns.
            factory {
                // The coordinator is looked up with TypeQualifier(ProfileRatingPath::class), so it
                // resolves only if a Coordinator<ProfileRatingPath> was declared under that same
                // type qualifier.
                RatingChangesViewModel(
                    coroutineRunner = get(),
                    startParams = startParams,
                    coordinator = get<Coordinator<ProfileRatingPath>>(TypeQualifier(ProfileRatingPath::class)),
                    uiDataMapper = RatingChangesUiDataMapper(
                        resourceManager = get(),
                        actionButtonUiBlockMapper = get(),
                        bottomSheetHeaderUiDataMapper = get(),
                        ratingCommonUiDataMapper = get()
                    ),
                    dtoMapper = ProfileRatingChangesDtoMapper(
                        fieldSerializer = get(),
                        buttonMapper = get(),
                        commonMapper = get()
                    ),
                    actionProcessor = get(),
                    dialogStatePublisher = get()
                )
            }
        }
    }

}
