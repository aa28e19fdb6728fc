/*
 * Declares bank-cards navigation: a singleton router bound to a host activity and fragment
 * container, plus coordinator definitions registered under the BankCardsPath type qualifier. The
 * router also needs a SberPayFromBankCardsFragmentBuilder resolved from the container.
 */
package ru.belnolor.bank_cards.di.bank_cards.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsRouter
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsRouterImpl
import ru.belnolor.bank_cards.navigation.bank_cards.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.core.di.CoordinatorDependencies

object NavigationDependencies {

    @Suppress("SameParameterValue", "LocalVariableName")
    fun declareDependencies(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        // Single, so the activity and container lambdas run once, when the router is first
        // created. The activity must exist by then, and a later recreated activity is not seen by
        // this router.
        module.single<BankCardsRouter> { provideRouter(activity, containerId, this) }
        // View models resolve Coordinator<BankCardsPath> with TypeQualifier(BankCardsPath::class),
        // so this qualifier must stay identical.
        return CoordinatorDependencies.registerDependencies(
            module = module,
            qualifier = TypeQualifier(BankCardsPath::class)
        )
    }

    private fun provideRouter(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        scope: Scope
    ): BankCardsRouter {
        val builder = scope.get<SberPayFromBankCardsFragmentBuilder>()
        return BankCardsRouterImpl(
            activity = activity(),
            containerId = containerId(),
            sberPayFromBankCardsFragmentBuilder = builder
        )
    }
}
