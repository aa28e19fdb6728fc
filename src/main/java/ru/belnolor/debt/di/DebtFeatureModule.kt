package ru.belnolor.debt.di

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.debt.di.dependencies.NavigationDependencies
import ru.belnolor.debt.di.dependencies.PresentationDependencies

object DebtFeatureModule {

    /**
     * The arguments are lambdas, so the activity, fragment manager and container id are read each
     * time they are needed rather than captured once when the module is built.
     */
    fun createModule(
        activity: () -> FragmentActivity,
        host: () -> FragmentManager,
        containerId: () -> Int,
    ): org.koin.core.module.Module =
        org.koin.dsl.module {
            // Declarations are delegated to helper objects that add them to this module.
            PresentationDependencies.declarePayViewModel(this)
            NavigationDependencies.declareDebtRouter(this, host, activity, containerId)
        }

}
