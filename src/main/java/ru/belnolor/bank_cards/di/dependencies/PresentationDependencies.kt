/*
 * Adds Koin factories for the bank-card list and add-card view models, and returns the add-card
 * definition to the caller. Each resolution builds a fresh view model from shared dependencies,
 * while the small mappers are constructed inline instead of being resolved. Both view models
 * receive the coordinator registered under the BankCardsPath qualifier.
 */
package ru.belnolor.bank_cards.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.bank_cards.data.mapper.BankCardAddEntityMapper
import ru.belnolor.bank_cards.navigation.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.BankCardsPath
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewModel
import ru.belnolor.bank_cards.presentation.list.mapper.BankCardsListUiDataMapper
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleReader
import ru.belnolor.bank_cards.presentation.list.BankCardsListViewModel as ListViewModel

object PresentationDependencies {

    fun Module.inject(): KoinDefinition<BankCardAddViewModel> {
        // The start parameters are destructured from the Koin parameters, so a caller must supply
        // a BankCardsListStartParams, for example through parametersOf, when requesting this view
        // model.
        factory<ListViewModel> { (startParams: BankCardsListStartParams) ->
            ListViewModel(
                dispatchers = get(),
                startParams = startParams,
                uiDataMapper = BankCardsListUiDataMapper(
                    resourceManager = get(),
                    spannableBuilder = get()
                ),
                interactor = get(),
                changeInteractor = get(),
                errorUiMapper = get(),
                coordinator = get(named<BankCardsPath>()),
                analytics = get(),
                events = get(),
                screensInteractor = get(),
                commonActionProcessor = get(),
                sberPayProvider = get(),
                sberPayResultObserver = get(),
                runner = get(),
                isSberPayEnabled = get<FeatureToggleReader>().isEnabled(Feature.IsNewSberSdkEnabled),
            )
        }

        // This view model takes no parameters and gets its own new BankCardAddEntityMapper on each
        // creation.
        return factory<BankCardAddViewModel> {
            BankCardAddViewModel(
                dispatchers = get(),
                bankCardsInteractor = get(),
                errorUiMapper = get(),
                entityMapper = BankCardAddEntityMapper(),
                coordinator = get(named<BankCardsPath>()),
                bankCardsChangeInteractor = get(),
                bankCardsDataInteractor = get(),
                runner = get(),
            )
        }
    }
}
