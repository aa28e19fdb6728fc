/*
 * Binds RatingViewModel as a Koin factory, so each request builds a new view model from the
 * OldRatingStartParams passed in. The UI mappers are constructed directly, while the interactor,
 * error mapper, resource manager, analytics, dispatchers and coroutine runner come from the
 * container. The router is the Coordinator that the navigation bindings register under the
 * RatingPath qualifier, so both sides must use the same qualifier.
 */
package ru.belnolor.rating.di.host_dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.rating.navigation.mapper.RatingNavigationMapper
import ru.belnolor.rating.navigation.params.OldRatingStartParams
import ru.belnolor.rating.navigation.path.RatingPath
import ru.belnolor.rating.presentation.details.RatingViewModel
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementUiMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDemandUiMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalUiMapper
import ru.belnolor.rating.presentation.details.mapper.RatingInfoUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingStatsUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingUiMapper

object PresentationDependencies {

    /**
     * The caller must pass the start params as a Koin parameter; this lambda destructures the
     * first one.
     */
    fun register(module: Module) = module.factory<RatingViewModel> { (ratingStartParams: OldRatingStartParams) ->
        createViewModel(ratingStartParams)
    }

    private fun Scope.createViewModel(ratingStartParams: OldRatingStartParams): RatingViewModel =
        RatingViewModel(
            ratingStartParams = ratingStartParams,
            interactor = get(),
            errorMapper = get(),
            ratingUiMapper = RatingUiMapper(
                demandUiMapper = RatingDemandUiMapper(),
                achievementUiMapper = RatingAchievementUiMapper(),
                goalUiMapper = RatingGoalUiMapper(),
                resourceManager = get()
            ),
            infoUiDataMapper = RatingInfoUiDataMapper(get()),
            statsUiDataMapper = RatingStatsUiDataMapper(get()),
            ratingRouter = get<Coordinator<RatingPath>>(TypeQualifier(RatingPath::class)),
            navigationMapper = RatingNavigationMapper(),
            analytics = get(),
            analyticsEvents = get(),
            dispatchersProvider = get(),
            coroutineRunner = get(),
        )
}
