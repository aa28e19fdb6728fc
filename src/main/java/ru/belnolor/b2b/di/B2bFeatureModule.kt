/*
 * Builds the B2B Koin module that depends on an activity. It adds the presentation and router
 * definitions from the dependency helpers and one shared B2bRequestStateHolder. The activity is
 * passed on as a lambda rather than an instance.
 */
package ru.belnolor.b2b.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.b2b.data.interactor.B2bRequestStateHolder
import ru.belnolor.b2b.di.dependencies.NavigationDependencies
import ru.belnolor.b2b.di.dependencies.PresentationDependencies
import ru.belnolor.b2b.domain.interactor.B2bRequestStateObserver
import ru.belnolor.b2b.domain.interactor.B2bRequestStatePublisher

object B2bFeatureModule {
  fun createModule(
    activity: () -> FragmentActivity,
  ) = module(false) { defineB2bRequestState(activity) }

  private fun Module.defineB2bRequestState(
    activity: () -> FragmentActivity,
  ) {
    with(PresentationDependencies) { injectDependencies() }
    with(NavigationDependencies) { provideRouter(activity) }

    // One instance is bound to both interfaces, so events sent through the publisher reach every
    // collector of the observer's flow; two separate singletons would never deliver them.
    singleOf(::B2bRequestStateHolder) binds arrayOf(
      B2bRequestStateObserver::class,
      B2bRequestStatePublisher::class
    )
  }
}
