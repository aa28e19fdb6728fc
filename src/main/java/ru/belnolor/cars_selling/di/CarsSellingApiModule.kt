/*
 * Supplies a Koin module that binds CarsSellingRouter to CarsSellingRouterImpl, which needs an
 * ActivityManager from another module.
 */
package ru.belnolor.cars_selling.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars_selling.navigation.CarsSellingRouterImpl
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.util.android.domain.ActivityManager

/**
 * Public api module for CarsSellingFeature
 */
object CarsSellingApiModule {

    fun buildModule(): Module =
        module {
            // Declared as single, so every consumer shares one router instance for the life of the
            // Koin container.
            single<CarsSellingRouter> {
                CarsSellingRouterImpl(
                    activityManager = get<ActivityManager>()
                )
            }
        }
}
