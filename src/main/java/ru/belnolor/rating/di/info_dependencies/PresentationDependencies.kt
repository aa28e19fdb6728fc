/*
 * Registers a Koin factory for RatingInfoViewModel. The factory takes start parameters supplied at
 * resolution time and assembles the mappers the view model needs: some are resolved from the
 * container, others are built inline from resolved dependencies. It then resolves the coordinator
 * that the navigation registration published under the RatingInfoPath qualifier.
 */
package ru.belnolor.rating.di.info_dependencies

import com.google.gson.Gson

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier

import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.rating.data.mapper.RatingInfoPayloadMapper
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.presentation.details.RatingInfoViewModel
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDestinationMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalTargetVehicleUiMapper
import ru.belnolor.util.domain.ResourceManager

internal object PresentationDependencies {

  fun Module.registerPresentationDependencies(): KoinDefinition<RatingInfoViewModel> {
    // This is a factory, so every resolution builds a new view model. The caller must pass a
    // RatingInfoStartParams as the first injection parameter; it is taken by destructuring.
    return factory { (params: RatingInfoStartParams) ->
      val gson = get<Gson>()
      val goalDtoMapper = get<RatingGoalDtoMapper>()
      // This mapper is created per view model from the shared Gson and goal DTO mapper, not
      // resolved from the container.
      val payloadMapper = RatingInfoPayloadMapper(gson, goalDtoMapper)
      val goalDetailMapper = get<RatingGoalDetailUiDataMapper>()
      val resourceManager = get<ResourceManager>()
      val targetVehicleMapper = RatingGoalTargetVehicleUiMapper(resourceManager)
      val achievementDetailMapper = get<RatingAchievementDetailUiDataMapper>()
      val destinationMapper = RatingDestinationMapper()
      // The qualifier must match the one used in NavigationDependencies, or this lookup finds no
      // definition.
      val coordinator = get<Coordinator<RatingInfoPath>>(TypeQualifier(RatingInfoPath::class))
      RatingInfoViewModel(
          params,
          payloadMapper,
          goalDetailMapper,
          targetVehicleMapper,
          achievementDetailMapper,
          destinationMapper,
          coordinator
      )
    }
  }

}
