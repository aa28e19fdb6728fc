/*
 * Registers the bank-cards router as a Koin singleton, then delegates to the shared coordinator
 * registration under the BankCardsPath qualifier and returns that coordinator definition.
 */
package ru.belnolor.bank_cards.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.bank_cards.navigation.BankCardsPath
import ru.belnolor.bank_cards.navigation.BankCardsRouter
import ru.belnolor.bank_cards.navigation.BankCardsRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.Coordinator

object NavigationDependencies {

    fun Module.inject(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ): KoinDefinition<Coordinator> {
        // The activity and container-id lambdas run only when this singleton is first created, so
        // their values are read then and kept for the singleton's lifetime.
        single<BankCardsRouter> {
            BankCardsRouterImpl(
                activity = activity(),
                containerId = containerId(),
                sberPayFragmentBuilder = get()
            )
        }
        // The qualifier named<BankCardsPath>() is also what the view-model factories pass to get()
        // to obtain this coordinator.
        return CoordinatorDependencies.run { inject(named<BankCardsPath>()) }
    }
}
