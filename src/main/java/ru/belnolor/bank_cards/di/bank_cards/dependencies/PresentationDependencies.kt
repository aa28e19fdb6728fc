/*
 * Registers the two bank-cards view models as Koin factories, so every screen request builds a
 * fresh view model from dependencies resolved in the container. The list view model also needs
 * BankCardsListStartParams from the caller as an injection parameter. The add view model takes no
 * parameters. Screen-specific mappers are constructed directly rather than resolved. Coordinators
 * are looked up with the BankCardsPath type qualifier that NavigationDependencies registers.
 */
package ru.belnolor.bank_cards.di.bank_cards.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.data.mapper.BankCardAddEntityMapper
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewModel
import ru.belnolor.bank_cards.presentation.list.BankCardsListViewModel
import ru.belnolor.bank_cards.presentation.list.mapper.BankCardsListUiDataMapper
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.screens.data.interactor.ScreensInteractor
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object PresentationDependencies {

    @Suppress("SameParameterValue")
    fun declareDependencies(module: Module): KoinDefinition<BankCardAddViewModel> {
        // The factory lambda receives the caller's ParametersHolder as it, which is forwarded so
        // the start params reach the view model.
        module.factory<BankCardsListViewModel> {
            provideListViewModel(this, it)
        }
        // Only the add view model definition is returned; the list definition is registered, but
        // its handle is dropped.
        return module.factory<BankCardAddViewModel> {
            provideAddViewModel(this)
        }
    }

    private fun provideListViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): BankCardsListViewModel {
        // start params are passed as the first injection parameter
        val (startParams: BankCardsListStartParams) = parameters
        val runner = scope.get<CoroutineRunner>()
        val dispatchers = scope.get<DispatchersProvider>()
        // Built per view model from the resolved ResourceManager and SpannableBuilder rather than
        // registered, so each list view model owns its mapper.
        val uiDataMapper = BankCardsListUiDataMapper(
            resourceManager = scope.get<ResourceManager>(),
            spannableBuilder = scope.get<SpannableBuilder>()
        )
        // BankCardsInteractor has no definition in the modules here, so another module loaded into
        // the same container must provide it or resolution fails.
        val interactor = scope.get<BankCardsInteractor>()
        // The same singleton instance is also given to the add view model, so both screens work
        // with one change interactor.
        val changeInteractor = scope.get<BankCardsChangeInteractor>()
        val errorMapper = scope.get<ErrorUiMapper>()
        // The qualifier must match the one passed to CoordinatorDependencies.registerDependencies,
        // or Koin finds no coordinator definition.
        val coordinator = scope.get<Coordinator<BankCardsPath>>(TypeQualifier(BankCardsPath::class))
        val analytics = scope.get<Analytics>()
        val events = scope.get<BankCardsEvents>()
        val sberPayProvider = scope.get<SberPayProvider>()
        val sberPayObserver = scope.get<SberPayResultObserver>()
        val screensInteractor = scope.get<ScreensInteractor>()
        val actionProcessor = scope.get<CommonActionProcessor>()
        return BankCardsListViewModel(
            runner = runner,
            dispatchers = dispatchers,
            startParams = startParams,
            uiDataMapper = uiDataMapper,
            cardsInteractor = interactor,
            cardsChangeInteractor = changeInteractor,
            errorMapper = errorMapper,
            coordinator = coordinator,
            analytics = analytics,
            cardsEvents = events,
            screensInteractor = screensInteractor,
            actionProcessor = actionProcessor,
            sberPayProvider = sberPayProvider,
            sberPayResultObserver = sberPayObserver
        )
    }

    private fun provideAddViewModel(scope: Scope): BankCardAddViewModel {
        val dispatchers = scope.get<DispatchersProvider>()
        val interactor = scope.get<BankCardsInteractor>()
        // Factory-scoped, so each add view model gets its own data interactor over the shared
        // singleton repository.
        val dataInteractor = scope.get<BankCardsDataInteractor>()
        val errorMapper = scope.get<ErrorUiMapper>()
        // A new mapper per view model; it is not registered in Koin, so it cannot be replaced
        // through the container.
        val entityMapper = BankCardAddEntityMapper()
        val coordinator = scope.get<Coordinator<BankCardsPath>>(TypeQualifier(BankCardsPath::class))
        val changeInteractor = scope.get<BankCardsChangeInteractor>()
        val runner = scope.get<CoroutineRunner>()
        return BankCardAddViewModel(
            dispatchersProvider = dispatchers,
            bankCardsInteractor = interactor,
            errorUiMapper = errorMapper,
            entityMapper = entityMapper,
            coordinator = coordinator,
            changeInteractor = changeInteractor,
            dataInteractor = dataInteractor,
            coroutineRunner = runner
        )
    }
}
