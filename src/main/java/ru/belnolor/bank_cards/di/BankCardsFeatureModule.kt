/*
 * Assembles the feature's Koin module by having the domain, presentation and navigation dependency
 * objects each register definitions into it.
 */
package ru.belnolor.bank_cards.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.bank_cards.di.dependencies.DomainDependencies
import ru.belnolor.bank_cards.di.dependencies.NavigationDependencies
import ru.belnolor.bank_cards.di.dependencies.PresentationDependencies

object BankCardsFeatureModule {
    /**
     * activity and containerId are handed to NavigationDependencies as unevaluated lambdas.
     */
    operator fun invoke(activity: () -> Any?, containerId: () -> Any?): Module {
        return module {
            DomainDependencies.inject(this)
            PresentationDependencies.inject(this)
            NavigationDependencies.inject(this, activity, containerId)
        }
    }
}
