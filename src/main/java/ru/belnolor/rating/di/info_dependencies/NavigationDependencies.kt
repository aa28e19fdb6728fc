/*
 * Registers the rating-info navigation pieces in a Koin module. A router is built from the host
 * activity and two starters. A coordinator definition is then registered under the RatingInfoPath
 * type qualifier, which is the same qualifier the view model factory uses to look its coordinator
 * up.
 */
package ru.belnolor.rating.di.info_dependencies

import android.app.Activity

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier

import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rating.navigation.RatingInfoRouter
import ru.belnolor.rating.navigation.RatingInfoRouterImpl
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.navigation.starter.RatingFromRatingInfoStarter
import ru.belnolor.rating.navigation.starter.RentsHistoryFromRatingInfoStarter

internal object NavigationDependencies {

  fun Module.registerNavigationDependencies(parent: () -> Activity): KoinDefinition<*> {
    // The lambda runs once, on first resolution, so parent() is read at that moment rather than at
    // registration.
    single<RatingInfoRouter> {
      RatingInfoRouterImpl(
          parent(),
          get<RentsHistoryFromRatingInfoStarter>(),
          get<RatingFromRatingInfoStarter>()
      )
    }
    // The returned definition comes from the coordinator registration, not from the router.
    return CoordinatorDependencies.registerDependencies(this, TypeQualifier(RatingInfoPath::class))
  }

}
