/*
 * Assembles the bank-cards screen module by having the domain, presentation and navigation helpers
 * all write into one Koin module. The activity and container id stay lambdas here and are only
 * invoked when the router is built.
 */
package ru.belnolor.bank_cards.di.bank_cards

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.bank_cards.di.bank_cards.dependencies.DomainDependencies
import ru.belnolor.bank_cards.di.bank_cards.dependencies.NavigationDependencies
import ru.belnolor.bank_cards.di.bank_cards.dependencies.PresentationDependencies

object BankCardsFeatureModule {

    fun createModule(
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): Module = module { declareDependencies(activity, containerId, this) }

    private fun declareDependencies(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module
    ) {
        DomainDependencies.declareDependencies(module)
        PresentationDependencies.declareDependencies(module)
        // Only navigation needs the host activity and container id; the other helpers register
        // host-independent definitions.
        NavigationDependencies.declareDependencies(module, activity, containerId)
    }
}
