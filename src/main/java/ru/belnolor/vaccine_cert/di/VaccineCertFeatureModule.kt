/*
 * Builds a Koin module in which PresentationDependencies declares the view model and
 * NavigationDependencies declares the router. The router gets the context provider as a lambda,
 * not as a resolved Context.
 */
package ru.belnolor.vaccine_cert.di

import android.content.Context
import org.koin.dsl.module

import ru.belnolor.vaccine_cert.di.dependencies.NavigationDependencies
import ru.belnolor.vaccine_cert.di.dependencies.PresentationDependencies

object VaccineCertFeatureModule {

    fun createModule(context: () -> Context) = module {
        with(PresentationDependencies) { declareViewModel() }
        with(NavigationDependencies) { declareRouter(context) }
    }
}
