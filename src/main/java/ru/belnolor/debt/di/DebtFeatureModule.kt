package ru.belnolor.debt.di

import androidx.fragment.app.FragmentActivity
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debt.di.dependencies.NavigationDependencies
import ru.belnolor.debt.di.dependencies.PresentationDependencies

object DebtFeatureModule {

    /**
     * The arguments are lambdas, so the activity, host fragment and container id are read each
     * time they are needed rather than captured once when the module is built.
     */
    fun createModule(
        activity: () -> FragmentActivity,
        host: () -> FragmentHost,
        containerId: () -> Int,
    ): org.koin.core.module.Module =
        org.koin.dsl.module {
            // Declarations are delegated to helper objects that add them to this module.
            with(PresentationDependencies) { declarePayViewModel() }
            with(NavigationDependencies) { declareDebtRouter(host, activity, containerId) }
        }

}
